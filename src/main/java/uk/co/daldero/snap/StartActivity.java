/*
 * Shows the start screen and gives each of its three buttons a listener. Two of them store a play
 * mode in GameSettings and open the game screen; the third opens a web address from a string
 * resource.
 */
package uk.co.daldero.snap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class StartActivity extends Activity {

    Button onePlayerButton;
    Button twoPlayerButton;
    Button websiteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startpage);
        websiteButton = findViewById(R.id.btnGoToDaldero);
        websiteButton.setOnClickListener(new WebsiteListener(this));
        onePlayerButton = findViewById(R.id.btnStart1Player);
        onePlayerButton.setOnClickListener(new SinglePlayerListener(this));
        twoPlayerButton = findViewById(R.id.btnStart2Player);
        twoPlayerButton.setOnClickListener(new TwoPlayerListener(this));
    }

}
