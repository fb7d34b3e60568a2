/*
 * Builds a header bar in code: a horizontal row holding the team logo, the team name and a
 * settings icon that serves as a logout button, over a header background. The logo and name are
 * read from shared app settings through setFromApp during construction. Tapping the icon asks for
 * confirmation and then starts a LogoutTask with the stored fcm_key, passing this view as the
 * listener. onLoggedOut then passes the result to ConstantFunctions.loggedOut, together with the
 * activity captured when the user confirmed.
 */
package com.fennovia.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fennovia.BonziNativeActivity;
import com.fennovia.R;
import com.fennovia.tasklisteners.LogOutListener;
import com.fennovia.tasks.LogoutTask;

public class TeamLogoView extends FrameLayout implements LogOutListener
{
	public ImageView imageView;
	public TextView textView;
	public LinearLayout linearLayout;
	public ImageView logoutButton;
	/**
	 * This field is assigned only when logout is confirmed, and onLoggedOut reads it when the task
	 * reports back.
	 */
	public BonziNativeActivity bonziContext;

	public TeamLogoView(Context context)
	{
		this(context, null);
	}

	public TeamLogoView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Holds a reference to this view for use inside the click listeners, where this refers to the
	 * listener object instead.
	 */
	public TeamLogoView mContext = this;

	public TeamLogoView(final Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 34dp to pixels, rounding to the nearest pixel. At density 2.0, 34 * 2 + 0.5 =
		// 68.5, which is cast to 68.
		int dpAsPixels = (int) (34 * scale + 0.5f);

		imageView = new ImageView(context);
		// This 34dp-square params object is shared by the logo and, further down, the logout icon.
		LayoutParams linearLayoutImageLayoutParams = new FrameLayout.LayoutParams(dpAsPixels, dpAsPixels);
		imageView.setLayoutParams(linearLayoutImageLayoutParams);

		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(ContextCompat.getColor(context, R.color.white));
		textView.setPadding(10, 7, 0, 0);
		linearLayout = new LinearLayout(context);

		// A weight of 1.0 lets the team name take the spare width, which pushes the logout icon to
		// the right end of the row.
		textView.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		linearLayout.setPadding(10, 0, 5, 0);

		textView.setMaxLines(1);

		// setFromApp writes into both imageView and textView, so it runs only after both have been
		// created.
		setFromApp();

		setFocusable(true);

		setBackgroundResource(R.drawable.bonzi_header_bg);

		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);

		logoutButton = new ImageView(context);

		logoutButton.setLayoutParams(linearLayoutImageLayoutParams);

		logoutButton.setImageResource(R.drawable.settings_128);
		logoutButton.setPadding(0, 2, 2, 2);

		// The order in which children are added sets their left-to-right order: logo, name, icon.
		linearLayout.addView(imageView);
		linearLayout.addView(textView);
		linearLayout.addView(logoutButton);

		FrameLayout.LayoutParams linearLayoutLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL);

		linearLayoutLayoutParams.setMargins(10, 0, 0, 0);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		addView(linearLayout, linearLayoutLayoutParams);

		FrameLayout.LayoutParams frameLayoutLayoutLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);

		// Negative top and bottom margins of 2 pixels let the header extend slightly past its
		// slot.
		frameLayoutLayoutLayoutParams.setMargins(0, -2, 0, -2);
		setLayoutParams(frameLayoutLayoutLayoutParams);

		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Logout?");

				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The activity is read from the shared Constants instance when the user
						// confirms, not at construction. If none is set, the user only sees an
						// error toast and no task starts.
						bonziContext = Constants.INSTANCE.bonziNativeActivity;
						if ( bonziContext == null )
						{
							ConstantFunctions.showToast(context, R.string.error_cannot_logout);
						}
						else
						{
							bonziContext.showProgress(bonziContext.getString(R.string.logging_out));
							String[] data = new String[1];
							// The stored fcm_key is the task's only argument.
							data[0] = AppStatus.getSharedStringValue("fcm_key", bonziContext);
							new LogoutTask(mContext, bonziContext).execute(data);
						}
					}
				});

				builder.setNegativeButton(R.string.cancel, null);

				final AlertDialog dialog = builder.create();

				dialog.show();

				// Styling is applied after show(), because the dialog's buttons and views exist
				// only once it is shown.
				ConstantFunctions.bonzifiAlertDialog(dialog, context);
			}
		});

	}

	@Override
	public void onLoggedOut(String error)
	{
		// Uses the activity that was stored when logout was confirmed.
		ConstantFunctions.loggedOut(error, bonziContext);
	}

	public void setText(CharSequence txt)
	{
		// This hides the logo so the given text alone fills the header. The isInEditMode guards
		// here and in setFromApp skip app-setting access in layout-editor previews.
		if (!isInEditMode())
		{
			textView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			textView.setText(txt);
		}
	}

	public void setFromApp()
	{
		if (!isInEditMode())
		{
			ConstantFunctions.teamLogo(imageView, getContext());
			textView.setText(AppStatus.getSharedStringValue("team_name", getContext()));
		}
	}
}
