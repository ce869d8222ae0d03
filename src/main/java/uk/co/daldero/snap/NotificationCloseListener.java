package uk.co.daldero.snap;

import android.content.Intent;
import android.view.View;

class NotificationCloseListener implements View.OnClickListener {
    final NotificationActivity activity;
    NotificationCloseListener(NotificationActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Returns to the start screen, where picking a mode opens the game screen again.
        Intent restartApp = new Intent(v.getContext(), StartActivity.class);
        activity.startActivity(restartApp);
    }

}
