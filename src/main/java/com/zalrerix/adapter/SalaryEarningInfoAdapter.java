/*
 * Feeds a ListView with a payslip's earnings, one EarningInfoModel per row showing pay head,
 * earning and arrears. A row is inflated from row_salary_earning_info only when the ListView has
 * none to recycle. Its three TextViews are looked up once and kept in a ViewHolder set as the
 * row's tag. They are then refilled from the model at the requested position on every getView
 * call.
 */
package com.zalrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrerix.R;
import com.zalrerix.model.EarningInfoModel;

import java.util.ArrayList;

/**
 * One row per earning of the payslip: pay head, earnings and arrears.
 */
public class SalaryEarningInfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<EarningInfoModel> arrListEarningInfo;

	private class ViewHolder {
		private TextView txtPayHead;
		private TextView txtEarning;
		private TextView txtArrears;
	}

	public SalaryEarningInfoAdapter(Context context,
			ArrayList<EarningInfoModel> arrListEarningInfo) {
		this.context = context;
		this.arrListEarningInfo = arrListEarningInfo;
	}

	@Override
	public int getCount() {
		return arrListEarningInfo.size();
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
		// The cast of getTag below holds only because every row this adapter inflates gets its
		// ViewHolder as the tag. A row made elsewhere would fail the cast.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.row_salary_earning_info, null);
			holder = new ViewHolder();
			holder.txtPayHead = (TextView) convertView
					.findViewById(R.id.row_salary_earning_info_txt_pay_head);
			holder.txtEarning = (TextView) convertView
					.findViewById(R.id.row_salary_earning_info_txt_earning);
			holder.txtArrears = (TextView) convertView
					.findViewById(R.id.row_salary_earning_info_txt_arrears);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three texts are set on every call, so a recycled row never keeps values from the
		// position it showed before.
		EarningInfoModel earningInfoModel = arrListEarningInfo.get(position);
		holder.txtPayHead.setText(earningInfoModel.getPayhead());
		holder.txtEarning.setText(earningInfoModel.getEarning());
		holder.txtArrears.setText(earningInfoModel.getArrears());

		return convertView;
	}
}
