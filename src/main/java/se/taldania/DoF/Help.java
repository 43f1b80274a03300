package se.taldania.DoF;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the help text. The Help menu item on the main screen starts it.
 */
public class Help extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
