/*
 * Feeds a ListView with a payslip's deductions, one OtherInfoModel per row. getCount sizes the
 * list from the ArrayList given to the constructor. getView inflates row_salary_deduction_info
 * only when no row is offered for reuse, caches its two TextViews in a ViewHolder kept as the
 * row's tag, and then fills them from the model at that position.
 */
package com.zalrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerix.R;
import com.zalrerix.model.OtherInfoModel;

import java.util.ArrayList;

/**
 * One row per deduction of the payslip: deduction name and value.
 */
public class SalaryDeductionInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores the caller's list without copying it. Rows change only when the
	 * ListView asks for them again, for example after notifyDataSetChanged.
	 */
	private ArrayList<OtherInfoModel> arrListDeductionInfo;

	private class ViewHolder {
		private TextView txtDeductionName;
		private TextView txtDeductionValue;
	}

	public SalaryDeductionInfoAdapter(Context context,
			ArrayList<OtherInfoModel> arrListDeductionInfo) {
		this.context = context;
		this.arrListDeductionInfo = arrListDeductionInfo;
	}

	@Override
	public int getCount() {
		return arrListDeductionInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the ListView has no row to recycle, so one is inflated and its
		// holder built. A recycled row already carries the holder in its tag, so findViewById is
		// not repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_salary_deduction_info, null);
			holder = new ViewHolder();
			holder.txtDeductionName = (TextView) convertView
					.findViewById(R.id.row_salary_deduction_info_txt_deduction_name);
			holder.txtDeductionValue = (TextView) convertView
					.findViewById(R.id.row_salary_deduction_info_txt_deduction_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OtherInfoModel otherInfoModel = arrListDeductionInfo.get(position);
		holder.txtDeductionName.setText(otherInfoModel.getDeductionName());
		holder.txtDeductionValue.setText(otherInfoModel.getDeductionValue());

		return convertView;
	}
}
