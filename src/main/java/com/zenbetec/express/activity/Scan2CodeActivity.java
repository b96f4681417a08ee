package com.zenbetec.express.activity;

import com.zenbetec.express.activity.common.CaptureActivity;

/**
 * 扫码取件：同扫一扫的扫码页面
 */
public class Scan2CodeActivity extends CaptureActivity {
}
