/*
 * Shows a simple message dialog: the "msg1" extra becomes the window title, "msg2" the body text,
 * and OK closes it without returning any result.
 */
package com.sollelix.fingerfast2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PopUp extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		setTitle(getIntent().getStringExtra("msg1"));
		((TextView) findViewById(R.id.msg)).setText(getIntent().getStringExtra("msg2"));

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
