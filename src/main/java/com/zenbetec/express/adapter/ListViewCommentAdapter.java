/*
 * Binds a list of Comment objects to rows inflated from a caller-supplied layout. It caches the
 * five child views in a ListItemView tag for recycling. Each bind sets the avatar, falling back to
 * a local drawable when the face URL is empty, then the friendly publish time, title and content.
 * It also sets a source label chosen from the comment's app client code, and hides that label when
 * it is empty.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.Comment;
import com.zenbetec.express.utils.StringUtils;
import com.zenbetec.express.widget.RemoteImageView;

import java.util.List;

public class ListViewCommentAdapter extends BaseAdapter
{
	private Context context;					//运行上下文
	private List<Comment> listItems;				//数据集合
	private LayoutInflater listContainer; 		//视图容器
	/**
	 * The layout must contain tv_userface, tv_client, tv_comment_title, tv_comment_date and
	 * tv_comment_content, or the casts in getView fail.
	 */
	private int itemViewResource;				//自定义项视图源
 	
	static class ListItemView
	{ 				//自定义控件集合  
        public RemoteImageView ivFace;
        public TextView client;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvDate;
     }  
	
	public ListViewCommentAdapter(Context context, List<Comment> data,int resource) 
	{
		this.context = context;
		this.listContainer = LayoutInflater.from(context);	//创建視圖容器並設置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}  

	public int getCount() 
	{
		return listItems.size();
	}

	/**
	 * getItem gives null and getItemId gives 0 for every position, so callers cannot fetch a
	 * Comment through the adapter.
	 */
	public Object getItem(int arg0)
	{
		return null;
	}

	public long getItemId(int arg0) 
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// 自定义视图
		ListItemView  listItemView = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) 
		{
			//获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			//获取控件对象
			listItemView.ivFace = (RemoteImageView)convertView.findViewById(R.id.tv_userface);
			listItemView.client = (TextView)convertView.findViewById(R.id.tv_client);
			listItemView.tvTitle = (TextView)convertView.findViewById(R.id.tv_comment_title);
			listItemView.tvDate = (TextView)convertView.findViewById(R.id.tv_comment_date);
			listItemView.tvContent = (TextView)convertView.findViewById(R.id.tv_comment_content);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}
		else 
		{
			listItemView = (ListItemView)convertView.getTag();
		}
		//设置文字和图片
		Comment comment = listItems.get(position);
		String faceURL = comment.getFace();
		// The image is set in both branches so a recycled row never keeps the previous comment's
		// avatar.
		if (StringUtils.isEmpty(faceURL))
			listItemView.ivFace.setImageResource(R.drawable.person_img);
		else {
			listItemView.ivFace.setImageUrl(faceURL);
		}
		listItemView.tvDate.setText(StringUtils.friendly_time(comment.getPubDate()));
		listItemView.tvTitle.setText(comment.getTitle());
		listItemView.tvContent.setText(comment.getContent());
		// Codes 2, 3, 4 and 5 map to fixed label texts. Any other code, such as 0 or 1, gives
		// empty text, which hides the label below.
		switch (comment.getAppClient())
		 {
			case 2:
				listItemView.client.setText("来自:手机");
				break;
			case 3:
				listItemView.client.setText("来自:Android");
				break;
			case 4:
				listItemView.client.setText("来自:iPhone");
				break;
			case 5:
				listItemView.client.setText("来自:Windows Phone");
				break;
			default:
				listItemView.client.setText("");
				break;
		}
		
		//隐"来自："文本和图片将它们的位置给隐藏掉，也可以设置成发表时间
		if (StringUtils.isEmpty(listItemView.client.getText().toString())) {
			// Visibility is set in both branches because a recycled row may arrive with the label
			// already GONE.
			listItemView.client.setVisibility(View.GONE);
		}
		else {
			listItemView.client.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	

	
}
