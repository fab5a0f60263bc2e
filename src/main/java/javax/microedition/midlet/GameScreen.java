/*
 * Builds the game's view: a black frame that fills the activity and holds one centred child of the
 * given width and height in pixels, coloured rgb(32, 96, 160). Any space around the child shows
 * black.
 */
package javax.microedition.midlet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.view.View;

/**
 * Placeholder for the game's screen: the game's drawing code is not part of this project, so the
 * screen is one solid area of the game's size, centred on the activity.
 */
final class GameScreen extends FrameLayout
{
	final View canvas;

	GameScreen(Context context, int width, int height)
	{
		super(context);
		setBackgroundColor(Color.BLACK);
		canvas = new View(context);
		canvas.setBackgroundColor(Color.rgb(32, 96, 160));
		addView(canvas, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
	}
}
