/*
 * Shows the terms screen. Agree stores the MagazineTerm flag that MagazineHomeActivity checks in
 * onCreate, then reopens that screen. Either button finishes this one.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MagazineTermsActivity extends Activity implements View.OnClickListener
{
	private Context context = null;

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.agree)
		{
			new PreferenceStore(context).putBoolean("MagazineTerm", true);
			Intent intent = new Intent(context, MagazineHomeActivity.class);
			context.startActivity(intent);
		} // end if
		// Disagree only closes this screen and leaves the flag unset, so the home screen redirects
		// here again the next time it is created.
		finish();
	} // end onClick

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		this.context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazineterms);
		Button agreeButton = (Button) findViewById(R.id.agree);
		Button disagreeButton = (Button) findViewById(R.id.disagree);
		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);
	}
}
