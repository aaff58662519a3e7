/*
 * Lets the player edit the highscore name passed in the "name" extra and hands it back to the
 * caller as "newName" with RESULT_OK, or RESULT_CANCELED with no data when Back is pressed.
 */
package com.sollelix.fingerfast2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class HighscoreSettings extends Activity {
	private EditText name;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscoresettings);

		name = (EditText) findViewById(R.id.name);
		name.setText(getIntent().getStringExtra("name"));

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// an empty name would break the stored table, which is split on ','
				if (name.length() > 0) {
					Intent data = new Intent();
					data.putExtra("newName", name.getText().toString());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
