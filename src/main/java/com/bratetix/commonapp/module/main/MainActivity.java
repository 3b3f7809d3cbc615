/*
 * Home screen whose only action of its own is the go-live button, which starts AnchorRoomActivity;
 * everything else comes from MainBaseActivity.
 */
package com.bratetix.commonapp.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.anchor.AnchorRoomActivity;

public class MainActivity extends MainBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_golive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because inside the anonymous listener, this refers
                // to the listener.
                startActivity(new Intent(MainActivity.this, AnchorRoomActivity.class));
            }
        });
    }
}
