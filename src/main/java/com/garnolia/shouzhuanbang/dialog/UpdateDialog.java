/*
 * Two-button dialog with a title and a text body. onCreate looks the buttons up, so the button
 * listener and text setters need the dialog to have been created first. setTitle and setContent
 * look their views up on each call. hideRightButton turns it into a one-button dialog.
 */
package com.garnolia.shouzhuanbang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnolia.shouzhuanbang.R;

public class UpdateDialog extends Dialog {

    private Button leftButton;
    private Button rightButton;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.qx_view_update_dialog);
        leftButton = (Button) findViewById(R.id.dialog_left_bt);
        rightButton = (Button) findViewById(R.id.dialog_right_bt);
    }

    public void hideRightButton() {
        // GONE takes the button out of layout, not just out of sight.
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Writes into the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
    }

    public void setContent(CharSequence contentText) {
        TextView contentTextView = (TextView) findViewById(R.id.dialog_content);
        contentTextView.setText(contentText);
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        leftButton.setOnClickListener(leftListener);
    }

    public void setRightListener(View.OnClickListener rightListener) {
        rightButton.setOnClickListener(rightListener);
    }

    public void setLeftText(CharSequence leftText) {
        leftButton.setText(leftText);
    }

    public void setRightText(CharSequence rightText) {
        rightButton.setText(rightText);
    }

}
