/*
 * Shows the page named by the url and type extras of the starting Intent, passing all its extras
 * straight to the base class's showPage.
 */
package com.garnolia.shouzhuanbang;

import android.os.Bundle;

import com.garnolia.shouzhuanbang.base.BaseActivity;

/**
 * describe :详情页，展示Intent中url和type指定的页面
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getIntent().getExtras());
    }
}
