/*
 * Runs the goods search input screen: while the box is blank it lists the stored search history,
 * and while text is typed it asks the server for suggested keywords and lists those instead. Each
 * text change goes through EditChangedListener to dealWithKeyWords and ApiClient.getSuggestion,
 * and the reply comes back in parseResponse, which rebuilds suggestionList and calls
 * setSuggestionViewOk. History is kept through SharedPrefHelper under "searchHistoryList_":
 * getSearchHistoryList reads it, saveKeywords writes it and the clear dialog erases it. Picking a
 * keyword opens SearchResultActivity for a result, and the keyword it sends back is written into
 * the input box, which fires the text watcher again.
 */
package com.zenbetec.express.activity.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.adapter.ListViewSearchHistoryAdapter;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.network.Request;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.NetUtil;
import com.zenbetec.express.utils.SharedPrefHelper;
import com.zenbetec.express.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 搜索页面
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mBackImageView;	
	private EditText mSearchInputEditText;
	private ImageView mSearchCancelImageView;
	private TextView mSearchTextView;
	private TextView mClearSearchHistoryTextView;//清除历史纪录
	private RelativeLayout mSearchHistoryLayout;
	private ListView mSuggestionListView;
	private ListView mSearchHistoryListView;
	/**
	 * Replaced by whatever getSearchHistoryList returns, so it can become null once the history
	 * has been cleared.
	 */
	private List<String> searchHistoryList = new ArrayList<String>();
	/**
	 * Swapped for a new list on each suggestion reply, so a listener built for an older list keeps
	 * indexing that older list.
	 */
	private List<String> suggestionList = new ArrayList<String>();
	private ListViewSearchHistoryAdapter searchHistoryAdapter;
	private ListViewSearchHistoryAdapter suggestionAdapter;
	private Dialog mToClearSearchHistoryDialog;//确认清除历史纪录
	/**
	 * Name of the JSON array in the suggestion reply that holds the suggested keywords.
	 */
	public static final String SUGGESTION_KEY="suggestGoods";
	/**
	 * Request code checked in onActivityResult to tell the search result screen's reply from any
	 * other.
	 */
	public static final int REQUEST_SEARCH_RESULT=100;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		AppUtil.recordEvent("310_m_p_seach");
		initView();//初始化View
		initData();//初始化数据
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		mBackImageView=(ImageView)findViewById(R.id.imageview_back);
		
		mSearchInputEditText=(EditText)findViewById(R.id.edittext_search);
		mSearchCancelImageView=(ImageView)findViewById(R.id.imageview_search_cancel);
		mSearchTextView=(TextView)findViewById(R.id.textview_search);
		
		mSearchHistoryLayout=(RelativeLayout)findViewById(R.id.layout_search_history);	
		mSearchHistoryListView=(ListView)findViewById(R.id.listview_search_history);
		mClearSearchHistoryTextView=(TextView)findViewById(R.id.textview_clear_search_history);
		mSuggestionListView=(ListView)findViewById(R.id.listview_suggestion);
	}
	
	private void initData(){
		setClickListener();	
		setHistoryViewOk();		
	}
	
	private void setClickListener(){
		mBackImageView.setOnClickListener(this);
		mSearchCancelImageView.setOnClickListener(this);
		mSearchTextView.setOnClickListener(this);
		mClearSearchHistoryTextView.setOnClickListener(this);
		
		mSearchInputEditText.addTextChangedListener(new EditChangedListener());
		mSearchInputEditText.setOnEditorActionListener(new EditTextEditorActionListener());
	}
	
	/**
	 * Reads the stored history again on every call, so it is called at start-up and each time the
	 * input becomes blank. The adapter is created once and later only gets the new list, and the
	 * suggestion list is hidden in both branches.
	 */
	private void setHistoryViewOk(){
		searchHistoryList=getSearchHistoryList();
		
		if(searchHistoryList!=null&&searchHistoryList.size()!=0){//有历史纪录则显示
			mSearchHistoryLayout.setVisibility(View.VISIBLE);
			
			if(searchHistoryAdapter==null){
				searchHistoryAdapter=new ListViewSearchHistoryAdapter(this,searchHistoryList);
				mSearchHistoryListView.setAdapter(searchHistoryAdapter);	
			}else{
				searchHistoryAdapter.setDatalist(searchHistoryList);
				searchHistoryAdapter.notifyDataSetChanged();
			}
			// Rebuilt on each call because the history list is a new object from storage, and a
			// listener holding an older list would map clicked positions to stale entries.
			mSearchHistoryListView.setOnItemClickListener(new ListViewClickListener(searchHistoryList,"310_m_b_searchhistory"));
		
			mSuggestionListView.setVisibility(View.GONE);
		}else{
			mSearchHistoryLayout.setVisibility(View.GONE);
			mSuggestionListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mirrors setHistoryViewOk: suggestions replace the history panel, and an empty reply hides
	 * both panels, leaving only the input box.
	 */
	private void setSuggestionViewOk(){//有联想词则设置联想词View
		if(suggestionList!=null&&suggestionList.size()!=0){
			mSearchHistoryLayout.setVisibility(View.GONE);
			mSuggestionListView.setVisibility(View.VISIBLE);
				
			if(suggestionAdapter==null){
				suggestionAdapter=new ListViewSearchHistoryAdapter(this,suggestionList);
				mSuggestionListView.setAdapter(suggestionAdapter);	
			}else{
				suggestionAdapter.setDatalist(suggestionList);
				suggestionAdapter.notifyDataSetChanged();
			}
			mSuggestionListView.setOnItemClickListener(new ListViewClickListener(suggestionList,"310_m_b_searchsuggestion"));
		}else{
			mSearchHistoryLayout.setVisibility(View.GONE);
			mSuggestionListView.setVisibility(View.GONE);
		}
	}	
	
	@SuppressWarnings(value = "unchecked")
	private List<String> getSearchHistoryList()   {
		// The stored object comes back untyped and is cast unchecked. It is null when nothing was
		// saved or after the clear dialog saved null.
		List<String> searchHistoryList	=(List<String>) SharedPrefHelper.readObject(this,"searchHistoryList_");
		return searchHistoryList;
	}
	
	/**
	 * When there is no connection no request is sent, so the last suggestions stay on screen.
	 */
	private void dealWithKeyWords(String keyWords){
		if(NetUtil.hasInternet(this)){
			ApiClient.getSuggestion(activityHandler, requestQueue, keyWords);	
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void parseResponse(Request request) {
		switch (request.getRequestTag()) {
		// Replies tagged 146 are parsed as suggestion lists, and every other tag is ignored here.
		case 146:
			if(request.getDataJSONObject()!=null){
				// A fresh list leaves the list held by the current click listener untouched until
				// setSuggestionViewOk installs a new listener.
				suggestionList = new ArrayList<String>();
				JSONArray jsonArray=request.getDataJSONObject().optJSONArray(SUGGESTION_KEY);
				if(jsonArray!=null){
					// Walks indexes 0 to length-1. An empty array gives an empty list, and
					// setSuggestionViewOk then hides both panels.
					for(int i=0;i<=jsonArray.length()-1;i++){
						suggestionList.add(jsonArray.optString(i));
					}
				}
				setSuggestionViewOk();
			}
			break;
		}
	}

	@Override
	public void processError(Request request) {

	}

	@Override
	public void processNetWorkError(Request request) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.imageview_back:
			AppUtil.recordEvent("310_m_b_searchback");
			finish();
			break;
		case R.id.imageview_search_cancel://取消输入
			// Clearing the text fires afterTextChanged, which hides this button and shows the
			// history again.
			mSearchInputEditText.setText("");
			break;
		case R.id.textview_search:
			// Blank or whitespace-only input only shows a toast, and the trimmed text is searched
			// only when a connection is present.
			if(!checkInput()){
				ToastUtil.getInstance(this).setText(R.string.text_please_input_keywords);
			}else{
				if(NetUtil.hasInternetAndToast(this)){
					String keyWords=mSearchInputEditText.getText().toString().trim();
					toSearch(keyWords);
				}
			}
			break;
		case R.id.textview_clear_search_history:
			AppUtil.recordEvent("310_m_b_searchcleanhistory");
			// Confirming hides the history panel and stores null, so the next read of the history
			// finds nothing. The cancel button only dismisses the dialog.
			mToClearSearchHistoryDialog = CustomDialog.getMiddleDialog(this, R.layout.dialog_middle,
					this.getResources().getString(R.string.text_confirm_clear_history),
					this.getResources().getString(R.string.common_ok), this.getResources().getString(R.string.common_cancel), 
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							AppUtil.recordEvent("310_m_b_searchcleanbutton");
							mSearchHistoryLayout.setVisibility(View.GONE);
							SharedPrefHelper.saveObject(SearchGoodsActivity.this,"searchHistoryList_", null);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mToClearSearchHistoryDialog.dismiss();
						}
					});
			// The dialog is shown only while the activity is still alive and only if it is not
			// already visible.
			if (!isFinishing()) {
				if (!mToClearSearchHistoryDialog.isShowing()) {
					mToClearSearchHistoryDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void toSearch(String keyWords){
		Intent intent=new Intent();
		intent.setClass(this, SearchResultActivity.class);
		intent.putExtra(SearchResultActivity.SEARCH_KEYWORDS,keyWords);
		startActivityForResult(intent, REQUEST_SEARCH_RESULT);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		// Saving after the launch puts the keyword at the front of the history the next time
		// history is shown.
		saveKeywords(keyWords);//跳转到搜索结果页后再存历史纪录
	}
	
	/**
	 * Builds the new history as the keyword first, then the old entries in order with any copy of
	 * the keyword dropped, stopping at 10 entries. Example: old [b, a, c] and keyword a give [a,
	 * b, c]. With 10 old entries and a new keyword, the first 9 old ones are kept.
	 */
	private void saveKeywords(String keyWords){
		List<String> lists=getSearchHistoryList();
		if(lists==null){
			lists=new ArrayList<String>();
		}
		List<String> saveLists=new ArrayList<String>();
		saveLists.add(keyWords);
		for(int i=0;i<=lists.size()-1;i++){
			if(!lists.get(i).equals(keyWords)){
				saveLists.add(lists.get(i));
			}
			if(saveLists.size()==10){//保留多少个搜索记录
				break;
			}
		}
		
		SharedPrefHelper.saveObject(this,"searchHistoryList_", (Serializable)saveLists);

	}
	
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
	
	private class EditChangedListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank text hides the cancel button and restores the history view. Any other text
			// shows the button and requests suggestions for the trimmed text. Text set in code, as
			// in onActivityResult, passes through here too.
			if(s.toString()==null||s.toString().trim().length()==0){//不显示取消输入按钮
				mSearchCancelImageView.setVisibility(View.GONE);
				setHistoryViewOk();//设置历史纪录界面
			}else{
				mSearchCancelImageView.setVisibility(View.VISIBLE);
			    dealWithKeyWords(s.toString().trim());
			}

		}
		
	}
	
	/**
	 * Shared by the history and suggestion lists. It records the event label it was given and
	 * searches with the entry at the clicked position of the list it holds.
	 */
	private class ListViewClickListener implements AdapterView.OnItemClickListener{
		private List<String> keywordsList;
		private String recordString;

		public ListViewClickListener(List<String> keywordsList,String recordString){
			this.keywordsList=keywordsList;
			this.recordString=recordString;
		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			AppUtil.recordEvent(recordString);
			String keyWords=keywordsList.get(position);
			toSearch(keyWords);	
		}
		
	}
	
	private class EditTextEditorActionListener implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	        // Reacts to the keyboard's search action, or to Enter (IME_NULL) on key down or with
	        // no event. The method returns true for every action, so all editor actions are
	        // consumed.
	        if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
	 
	        	AppUtil.recordEvent("310_m_b_searchsearch");
	    		AppUtil.hideSoftkeboard(SearchGoodsActivity.this);
				if(!checkInput()){
					ToastUtil.getInstance(SearchGoodsActivity.this).setText(R.string.text_please_input_keywords);
				}else{
					if(NetUtil.hasInternetAndToast(SearchGoodsActivity.this)){
						String keyWords=mSearchInputEditText.getText().toString().trim();
						toSearch(keyWords);
					}
				}
	        }
	        return true;
			
		}
		
	}
	
    /**
     * True only when the input holds at least one character that is not whitespace.
     */
    private boolean checkInput(){
    	if(mSearchInputEditText.getText().toString()!=null&&mSearchInputEditText.getText().toString().trim().length()!=0){
    		return true;
    	}
		return false;
	}
    
    @SuppressLint("NewApi")
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
        case REQUEST_SEARCH_RESULT: 
            // The keyword sent back by SearchResultActivity refills the box, which triggers a new
            // suggestion fetch. A missing value becomes "", which brings the history back.
            if(data!=null&&data.getExtras()!=null){  
                String keyWord=data.getExtras().getString(SearchResultActivity.SEARCH_RESULT,"");  
                mSearchInputEditText.setText(keyWord);	 
            }  
                break;  
        }  
    }  

}
