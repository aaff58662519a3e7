/*
 * Lets the player edit a Scoreloop name and e-mail, prefilled from the "name" and "email" extras;
 * OK returns them as "newName" and "newEMail" with RESULT_OK, and Back returns RESULT_CANCELED
 * without data.
 */
package com.sollelix.fingerfast2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class ScoreLoopSettings extends Activity {
	private EditText name;

	private EditText email;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreloopsettings);

		name = (EditText) findViewById(R.id.name);
		name.setText(getIntent().getStringExtra("name"));
		email = (EditText) findViewById(R.id.email);
		email.setText(getIntent().getStringExtra("email"));

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike the highscore screen, both fields are returned as typed, empty strings
				// included.
				Intent data = new Intent();
				data.putExtra("newName", name.getText().toString());
				data.putExtra("newEMail", email.getText().toString());
				setResult(RESULT_OK, data);
				finish();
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
