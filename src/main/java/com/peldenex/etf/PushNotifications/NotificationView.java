package com.peldenex.etf.PushNotifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.peldenex.etf.R;

/**
 * Opened by a tap on a notification: shows the message it carries in "msgBody".
 */
public class NotificationView extends AppCompatActivity {
    TextView tv_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText(getIntent().getStringExtra("msgBody"));
    }
}
