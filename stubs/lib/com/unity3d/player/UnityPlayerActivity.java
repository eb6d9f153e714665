// Stand-in for the Unity player's com.unity3d.player.UnityPlayerActivity (Unity's Android library).
// In the real product a Unity scene is the main menu and opens the app's Android screens by class
// name; here the menu is a plain screen with three buttons that open the same screens.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No UnityPlayer is created and no lifecycle is forwarded, unlike Unity's activity, which
        // hosts the player view and passes pause and resume on.
        super.onCreate(savedInstanceState);
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.CENTER);
        menu.addView(menuButton("Photo", "LAct_Home"));
        menu.addView(menuButton("Video", "LAct_VideoGallary"));
        menu.addView(menuButton("My Creation", "LAct_MyCreation"));
        setContentView(menu);
    }

    private Button menuButton(String text, final String screen) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(UnityPlayerActivity.this, getPackageName() + ".Activity." + screen);
                startActivity(intent);
            }
        });
        return button;
    }
}
