/*
 * Holds the layout values, display state, resource, style and listeners for one view, storing what
 * callers set and computing nothing beyond isShowing. The constructor fixes offsetX and width.
 * gravity has no setter here, so it stays Gravity.CENTER.
 */
package com.beltavex.aa.libs.adsbase.js.model;

import android.view.Gravity;

import com.beltavex.ads.libs.adsbase.EncodedStrings;
import com.beltavex.aa.libs.adsbase.js.base.listener.OnLoadListener;
import com.beltavex.aa.libs.adsbase.js.base.listener.OnViewListener;
import com.beltavex.aa.libs.adsbase.resource.entity.AdResource;
import com.beltavex.aa.libs.adsbase.ui.view.style.StyleInfo;

/**
 * 视图配置实体
 */
public class JsViewConfig extends JsViewBase {

    /**
     * Read once from EncodedStrings when the class is initialized and shared by every instance.
     */
    public static final String defaultAgent = EncodedStrings.getDefaultAgent();
    /**
     * 显示文本数据
     */
    private String text;
    /**
     * 视图宽度
     */
    private int width = 100;

    /**
     * 横向偏移量
     */
    private int offsetX = 0;

    /**
     * 停靠模式,如 {@link Gravity#CENTER}
     */
    private int gravity = Gravity.CENTER;

    /**
     * Stored and returned only; unlike offsetX it is not set by the constructor and starts at 0.
     */
    private int marginX = 0;

    /**
     * 优先级
     */
    private int priority;

    /**
     * 状态
     */
    private int state = 0;

    /**
     * 资源信息
     */
    private AdResource resource;

    /**
     * 事件监听
     */
    private OnLoadListener loadListener;
    /**
     * Both listeners stay null until their setters run, so callers reading them must check for
     * null.
     */
    private OnViewListener viewListener;

    private StyleInfo styleInfo;

    /**
     * Only offsetX and width are set here; text, resource, style and listeners remain null, and
     * priority and state remain 0.
     */
    public JsViewConfig(int offsetX, int width) {
        this.offsetX = offsetX;
        this.width = width;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStyleInfo(StyleInfo styleInfo) {
        this.styleInfo = styleInfo;
    }

    public void setResource(AdResource resource) {
        this.resource = resource;
    }

    public void setViewListener(OnViewListener listener) {
        this.viewListener = listener;
    }

    public void setLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * True for state values 1 through 4; false for 0, the initial state, and for any other value
     * such as -1 or 5.
     */
    public boolean isShowing() {
        return state == 2 || state == 1 || state == 4 || state == 3;
    }

    public String getText() {
        return text;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getState() {
        return state;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMarginX() {
        return marginX;
    }

    public int getWidth() {
        return width;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getGravity() {
        return gravity;
    }

    public OnLoadListener getLoadListener() {
        return loadListener;
    }

    public OnViewListener getViewListener() {
        return viewListener;
    }

    public int getPriority() {
        return priority;
    }

    public AdResource getResource() {
        return resource;
    }

    public StyleInfo getStyleInfo() {
        return styleInfo;
    }
}
