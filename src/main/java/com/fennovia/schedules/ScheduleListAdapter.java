/*
 * Binds a list of events to schedule rows in a list view, showing each event's day, month, weekday
 * and time range, a colored type bar, its location, and a strike-through when it is cancelled. For
 * upcoming events marked for attendance, a button swaps the row text for three response icons. A
 * tap on one reports the choice for the user's family members to the FullAttendanceListener, first
 * asking for notes when the app settings require them. attendanceData is the caller's map from
 * event id to member list, and getView adds an empty list for unseen ids. The date helpers parse
 * strings in the pattern "yyyy-MM-dd HH:mm:ss.SSSSSS".
 */
package com.fennovia.schedules;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.R;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.AttendanceFunctions;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.LogUtils;
import com.fennovia.helpers.TimeFunctions;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.EventsData;
import com.fennovia.models.MembersData;
import com.fennovia.tasklisteners.FullAttendanceListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class ScheduleListAdapter extends BaseAdapter {
	static final String TAG = "ScheduleListAdapter";
	Context mContext;
	private List<EventsData> mEventsDatas;
	private LayoutInflater mInflater;
	/**
	 * Attendance lists keyed by event id, shared with the caller and written to in getView; when
	 * null, no row shows attendance controls.
	 */
	private HashMap<String, List<MembersData>> attendanceData;
	/**
	 * Receives each chosen response as (family members, notes, event id, choice 0/1/2).
	 */
	FullAttendanceListener attendanceListener;

	public ScheduleListAdapter(Context context, List<EventsData> EventsDatas, HashMap<String, List<MembersData>> _attendanceData, FullAttendanceListener _attendanceListener) {
		mContext = context;
		mEventsDatas = EventsDatas;
		mInflater = LayoutInflater.from(mContext);
		attendanceData = _attendanceData;
		attendanceListener = _attendanceListener;
	}

	@Override
	public int getCount() {
		return mEventsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read by position from mEventsDatas only; no item object or stable id is
		// exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position1, View convertView, ViewGroup parent) {
		int position = position1;
		final ViewHolder holder;

		EventsData data = mEventsDatas.get(position);

		String eventsName = "";

		// Rows are recycled, so child views are looked up once and cached in the tag; every
		// visible state below must then be set or reset on each call, or a reused row keeps the
		// previous event's look.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.schedule_list_item, parent, false);

			holder = new ViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.textViewMonth);
			holder.tvEventType = (TextView) convertView.findViewById(R.id.textViewEventType);
			holder.tvTiming = (TextView) convertView.findViewById(R.id.textViewTiming);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.textViewLocation);
			holder.ivType = (ImageView) convertView.findViewById(R.id.scheduleTypeView);
			holder.ivBozni = (ImageView) convertView.findViewById(R.id.imageViewBonziEvent);
			holder.ivLocation = (ImageView) convertView.findViewById(R.id.imageViewLocation);
			holder.ivOpenAttendance = (ImageView) convertView.findViewById(R.id.openAttendanceButton);
			holder.ivAttend = (ImageView) convertView.findViewById(R.id.eventListAttendanceAttend);
			holder.ivNotAttend = (ImageView) convertView.findViewById(R.id.eventListAttendanceNotAttend);
			holder.ivNotSure = (ImageView) convertView.findViewById(R.id.eventListAttendanceNotSure);
			holder.llAttendanceHolder = (LinearLayout) convertView.findViewById(R.id.eventListAttendanceHolder);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int color;
		String type;
		// Games get green and a "vs"/"at" prefix plus the opponent (or a generic opponent label),
		// practices get orange, and any other type gets light blue with its subject.
		switch (data.getEventType()) {
		case "Game":
			color = ContextCompat.getColor(mContext, R.color.bonzi_green);
			String part;
			// A value of "1" marks a home game, which gets the "vs" wording; anything else gets
			// "at".
			if (data.getIsHomeMatch().equals("1"))
				part = mContext.getString(R.string.vs__, " ");
			else
				part = mContext.getString(R.string.at, " ");
			if (BonziTeamModel.isEmpty(data.getOpponent())) {
				type = part + mContext.getString(R.string.opponent);
			} else {
				type = part + data.getOpponent();
			}
			break;

		case "Practice":
			color = ContextCompat.getColor(mContext, R.color.bonzi_orange);
			type = mContext.getString(R.string.practice);
			break;

		default:
			type = mContext.getString(R.string.event) + ": " + data.getSubject();
			color = ContextCompat.getColor(mContext, R.color.light_blue_2);
			break;
		}

		holder.tvEventType.setText(type);
		holder.ivType.setBackgroundColor(color);

		String location1 = data.getLocationName();

		if (BonziTeamModel.isEmpty(location1)) {
			holder.ivLocation.setVisibility(View.INVISIBLE);
			holder.tvLocation.setVisibility(View.INVISIBLE);
		} else {
			holder.tvLocation.setText(location1);
			holder.tvLocation.setVisibility(View.VISIBLE);
			holder.ivLocation.setVisibility(View.VISIBLE);
		}

		// Both branches are needed: a recycled row may still carry the strike flag from a
		// cancelled event.
		if (data.getIsCancelled()) {
			holder.strike(holder.tvEventType).strike(holder.tvDate).strike(holder.tvMonth).strike(holder.tvTiming).strike(holder.tvLocation);
		} else {
			holder.unstrike(holder.tvEventType).unstrike(holder.tvDate).unstrike(holder.tvMonth).unstrike(holder.tvTiming).unstrike(holder.tvLocation);
		}

		holder.tvDate.setText(getDate(data.getStartingAt()));
		// The month abbreviation comes from the default locale and is uppercased with US rules,
		// e.g. "Mar" becomes "MAR".
		holder.tvMonth.setText(getMonth(data.getStartingAt()).toUpperCase(Locale.US));

		boolean isAllDay = mEventsDatas.get(position).getiAllDay();

		// An all-day event on a single day gets an empty range, leaving only the weekday and a
		// space.
		String time = TimeFunctions.getWeekDay(data.getStartingAt()) + " ";
		time += startEndTime(data.getStartingAt(), mEventsDatas.get(position).getEndingAt(), isAllDay);

		holder.tvTiming.setText(time);
		// Closes any attendance panel left open on a recycled row and restores the text it hid.
		holder.llAttendanceHolder.setVisibility(View.INVISIBLE);
		holder.tvEventType.setVisibility(View.VISIBLE);
		holder.tvTiming.setVisibility(View.VISIBLE);

		// Set on every call so the closure acts on this row's holder; it hides the row text and
		// reveals the response icons.
		holder.ivOpenAttendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ivOpenAttendance.setVisibility(View.INVISIBLE);
				holder.llAttendanceHolder.setVisibility(View.VISIBLE);
				holder.tvEventType.setVisibility(View.INVISIBLE);
				holder.tvLocation.setVisibility(View.INVISIBLE);
				holder.tvTiming.setVisibility(View.INVISIBLE);
			}
		});

		// Attendance controls appear only when the event is flagged for attendance, a map was
		// given and the event has not started yet.
		if (data.getShowInAttendance() && attendanceData != null && !TimeFunctions.isPast(data.getStartingAt())) {
			holder.ivOpenAttendance.setVisibility(View.VISIBLE);
			String eventsId = data.getId();
			// Guarantees a list for this id, so the lookup below gets a list and later responses
			// for the event land in the same entry of the caller's map.
			if (!attendanceData.containsKey(eventsId)) {
				attendanceData.put(eventsId, new ArrayList<>());
			}

			final ArrayList<MembersData> familyAttendance = AttendanceFunctions.getFamilyAttendance(mContext, attendanceData.get(eventsId));

			// Combined state of all family members; -1 when they differ
			Integer ia = null;
			for (MembersData mem : familyAttendance) {
				int j = mem.getIsAttending();
				// For example, responses 0,0 give 0, responses 0,1 give -1, and once the value is
				// -1 it stays -1, because each later value differs from it.
				if (ia != null && ia != j)
					j = -1;
				ia = j;
			}
			// With no family members the value stays null and the icon shows no response (3).
			AttendanceFunctions.setAttendanceImage(ia != null ? ia : 3, holder.ivOpenAttendance, mContext);

			View.OnClickListener c = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any choice collapses the panel and brings back the normal row before the
					// response is handled.
					holder.llAttendanceHolder.setVisibility(View.INVISIBLE);
					holder.ivOpenAttendance.setVisibility(View.VISIBLE);
					holder.tvEventType.setVisibility(View.VISIBLE);
					holder.tvLocation.setVisibility(View.VISIBLE);
					holder.tvTiming.setVisibility(View.VISIBLE);
					// Maps the tapped icon to 0 for attend, 1 for not attend, and 2 for any other
					// view, which is the not-sure icon.
					int as = view.getId() == R.id.eventListAttendanceAttend ? 0 : view.getId() == R.id.eventListAttendanceNotAttend ? 1 : 2;
					// The requirement lookup is indexed from 1, so "not attend" (1) asks for entry
					// 2.
					boolean isNotRequired = AttendanceFunctions.getAttendanceRequirment(as + 1, AppStatus.appData).equals("Not Required");

					// Notes are asked for only when the setting is "1", the chosen response is not
					// "Not Required" and the user is not an admin.
					if (AppStatus.appData.getAttendanceNotes() != null && AppStatus.appData.getAttendanceNotes().equals("1") && !isNotRequired && !ConstantFunctions.isAdmin(mContext)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle(R.string.notes_required);

						final EditText notes = new EditText(mContext);
						notes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						notes.setHint(R.string.notes);
						notes.setMaxLines(3);
						notes.setHorizontallyScrolling(false);

						builder.setView(notes);

						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Blank notes show a toast and report nothing, and the icon keeps
								// its previous state.
								if (!BonziTeamModel.isEmpty(notes.getText().toString())) {
									attendanceListener.onAttendanceInfoChanged(familyAttendance, notes.getText().toString(), data.getId(), as);
									AttendanceFunctions.setAttendanceImage(as, holder.ivOpenAttendance, mContext);
								} else {
									ConstantFunctions.toastOnMainThead(R.string.notes_required, mContext);
								}
							}
						});
						builder.setNegativeButton(R.string.cancel, null);

						builder.create().show();
						// Applied after the dialog is shown; it limits the notes field to 4000
						// characters.
						ConstantFunctions.setMaxLengthOfView(notes, 4000);
					} else {
						// Without a notes requirement, the response is sent at once with empty
						// notes and the icon updates immediately.
						attendanceListener.onAttendanceInfoChanged(familyAttendance, "", data.getId(), as);
						AttendanceFunctions.setAttendanceImage(as, holder.ivOpenAttendance, mContext);
					}
				}
			};

			// One listener serves all three icons and tells them apart by view id.
			holder.ivAttend.setOnClickListener(c);
			holder.ivNotAttend.setOnClickListener(c);
			holder.ivNotSure.setOnClickListener(c);
		} else {
			holder.ivOpenAttendance.setVisibility(View.INVISIBLE);
		}

		// For past games with a score, the location line is reused for the score. This overrides
		// the visibility and text set above.
		// A score of "0" is a score too.
		if (data.getEventType().equals("Game") && TimeFunctions.isPast(data.getStartingAt()) && ConstantFunctions.clearIfEmpty(data.getScore()).length() > 0) {
			holder.tvLocation.setVisibility(View.VISIBLE);
			// A score of 3 against 1 renders as "Score: 3 to 1 (…)", with winTieLossString filling
			// the parentheses.
			eventsName = " (" + data.winTieLossString() + ")";
			holder.tvLocation.setText(mContext.getString(R.string.score) + ": " + data.getScore() + " to " + data.getOpponentScore() + eventsName);
		}

		return convertView;
	}

	/**
	 * Returns the day of the month without padding, e.g. "7" for the 7th, or null when the string
	 * does not parse.
	 */
	String getDate(String string) {
		String result = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
		try {
			Date date = formatter.parse(string);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			result = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * "%tb" gives the abbreviated month name in the default locale; a parse failure returns "".
	 */
	String getMonth(String string) {
		String result = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");

		try {
			Date date = formatter.parse(string);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			java.util.Formatter f = new java.util.Formatter();
			result = f.format("%tb", cal).toString();
			f.close();
		} catch (ParseException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * Builds a 12-hour range: a start at 18:05 and an end at 20:00 on the same day give "6:05pm to
	 * 8:00pm". An end on another day is prefixed with month/day/year. All-day events drop the
	 * times, so a single all-day day gives "" and a span gives " to " plus the end date. A null
	 * end, or the literal "null", gives the start time alone, and a parse failure returns the raw
	 * start string.
	 */
	String startEndTime(String dateStartStr, String dateEndStr, boolean isAllDay) {
		String result = "";

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");

		try {
			DecimalFormat decimalFormat = new DecimalFormat("00");

			Date date = formatter.parse(dateStartStr);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date);

			int iStartDay = cal1.get(Calendar.DAY_OF_YEAR);
			int iStartHour = cal1.get(Calendar.HOUR_OF_DAY);

			// Converts to 12-hour form: 13 becomes 1, 0 becomes 12, and 12 stays 12 so that noon
			// reads "12:00pm".
			if (iStartHour > 12)
				iStartHour -= 12;
			else if (iStartHour == 0)
				iStartHour = 12;

			String startTime = "";
			String endTime = "";

			if (!isAllDay) {
				startTime = String.valueOf(iStartHour) + ":" + decimalFormat.format(cal1.get(Calendar.MINUTE)) + getAmPm(cal1.get(Calendar.AM_PM));
			}

			// The end may arrive as null or as the text "null"; both mean no end time.
			if (dateEndStr != null && dateEndStr.compareTo("null") != 0) {
				date = formatter.parse(dateEndStr);

				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				int iEndDay = cal.get(Calendar.DAY_OF_YEAR);
				int iEndHour = cal.get(Calendar.HOUR_OF_DAY);

				if (iEndHour > 12)
					iEndHour -= 12;
				else if (iEndHour == 0)
					iEndHour = 12;

				int month = cal.get(Calendar.MONTH) + 1;
				int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
				int year = cal.get(Calendar.YEAR);

				// The days are compared by day of year, so only an end on a different calendar day
				// adds the date.
				if (isAllDay) {
					if (iEndDay != iStartDay) {
						endTime = month + "/" + dayOfMonth + "/" + year;
					}
				} else {
					endTime = String.valueOf(iEndHour) + ":" + decimalFormat.format(cal.get(Calendar.MINUTE)) + getAmPm(cal.get(Calendar.AM_PM));

					if (iEndDay != iStartDay)
						endTime = month + "/" + dayOfMonth + "/" + year + " " + endTime;
				}

				if (endTime.equals("") && startTime.equals(""))
					result = "";
				else
					result = startTime + " to " + endTime;
			} else {
				result = startTime;
			}

		} catch (ParseException e) {
			LogUtils.LOGE(TAG, Log.getStackTraceString(e));
			result = dateStartStr;
		}

		return result;
	}

	/**
	 * Calendar.AM_PM is 0 for AM and 1 for PM.
	 */
	String getAmPm(int value) {
		if (value == 0) {
			return "am";
		} else {
			return "pm";
		}
	}

	static class ViewHolder {
		ImageView ivOpenAttendance, ivType, ivLocation, ivAttend, ivBozni, ivNotAttend, ivNotSure;
		LinearLayout llAttendanceHolder;
		TextView tvEventType, tvDate, tvMonth, tvTiming, tvLocation;

		/**
		 * ORs the flag in so other paint flags are kept, and returns the holder so calls can be
		 * chained over several views.
		 */
		public ViewHolder strike(TextView v) {
			v.setPaintFlags(v.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			return this;
		}

		/**
		 * Clears only the strike-through bit and leaves the other paint flags as they were.
		 */
		public ViewHolder unstrike(TextView v) {
			v.setPaintFlags(v.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			return this;
		}
	}

}
