// Stand-in for the Pgyer SDK (com.pgyersdk, a remote feedback service, not rebuilt here): a dialog
// in which the user writes feedback. Nothing is sent anywhere; the send button only closes it. Java,
// so callers may pass a Fragment's nullable activity as they do.
package com.pgyersdk.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.pgyersdk.views.PgyerDialog;

public class PgyFeedback {

    private static final PgyFeedback INSTANCE = new PgyFeedback();

    private PgyFeedback() {
    }

    public static PgyFeedback getInstance() {
        return INSTANCE;
    }

    public void showDialog(Context context) {
        TextView title = new TextView(context);
        title.setText("意见反馈");
        title.setTextSize(20f);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        if (PgyerDialog.getTitleBackgroundColor() != null) {
            title.setBackgroundColor(PgyerDialog.getTitleBackgroundColor());
        }
        EditText content = new EditText(context);
        content.setHint("请输入反馈内容");
        new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(content)
                .setPositiveButton("发送", null)
                .setNegativeButton("取消", null)
                .show();
    }
}
