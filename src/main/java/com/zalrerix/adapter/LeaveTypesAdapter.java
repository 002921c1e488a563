/*
 * Feeds a list view with one row per leave type, showing its leave code and its balance. Each row
 * view is inflated once, and its two text views are cached in a holder kept as the view's tag.
 * That row is then reused when the list recycles it.
 */
package com.zalrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerix.R;
import com.zalrerix.model.LeaveTypesModel;

import java.util.ArrayList;

public class LeaveTypesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LeaveTypesModel> arrListLeaveTypes;

	/**
	 * Holds the cached text views of one inflated row, so a recycled row skips the lookups.
	 */
	private class ViewHolder {
		private TextView txtLeaveType;
		private TextView txtLeaveBalance;
	}

	public LeaveTypesAdapter(Context context,
			ArrayList<LeaveTypesModel> arrListLeaveTypes) {
		this.context = context;
		this.arrListLeaveTypes = arrListLeaveTypes;
	}

	@Override
	public int getCount() {
		return arrListLeaveTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the model object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_leave_type, null);
			holder = new ViewHolder();
			holder.txtLeaveType = (TextView) convertView
					.findViewById(R.id.row_leave_type_txt_leave_type);
			holder.txtLeaveBalance = (TextView) convertView
					.findViewById(R.id.row_leave_type_txt_leave_balance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both fields are set again on every call, because a reused row still shows the previous
		// item's values.
		holder.txtLeaveType.setText(arrListLeaveTypes.get(position)
				.getLeaveCode());
		holder.txtLeaveBalance.setText(""
				+ arrListLeaveTypes.get(position).getBalance());

		return convertView;
	}
}
