/*
 * Shows student service categories in a RecyclerView. Each row shows the item name, its category
 * name and, when present, a total bill amount formatted with the current student's currency
 * symbol. Two list fields start as the same caller-supplied list: rows are bound from
 * serviceCategories, while the filter searches filterList. A non-empty search publishes a newly
 * built list into serviceCategories, after which the two differ, so addListItem and clearListItem
 * update both. Row taps go to the OnItemClickListener with the bound category and its position.
 */
package com.milevel.camu.mycamuapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.StudentServiceCategory;
import com.milevel.camu.mycamuapp.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class StudentServiceCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable
{

	/**
	 * Application singleton, read during binding for the current student's currency symbol.
	 */
	MyCamuApplication myCamuApp = MyCamuApplication.getInstance();

	private ArrayList<StudentServiceCategory> serviceCategories;
	private ArrayList<StudentServiceCategory> filterList;
	private CustomFilter categoryFilter;
	Context context;
	/**
	 * Scratch field the filter reuses for each copied match, so it holds the last match of the
	 * most recent search.
	 */
	StudentServiceCategory studentServiceCategory;
	private final StudentServiceCategoryListAdapter.OnItemClickListener listener;

	public interface OnItemClickListener
	{
		void onItemClick(StudentServiceCategory categories, int position);
	}

	public StudentServiceCategoryListAdapter(Context context, ArrayList<StudentServiceCategory> serviceCategories, StudentServiceCategoryListAdapter.OnItemClickListener listener)
	{
		this.context = context;
		this.serviceCategories = serviceCategories;
		// Both fields point at the same list object here, so the identity checks in addListItem
		// and clearListItem treat the adapter as unfiltered until a non-empty search is published.
		this.filterList = serviceCategories;
		this.listener = listener;
	}

	public void addListItem(List<StudentServiceCategory> listItem)
	{
		// After a non-empty search, serviceCategories is the filtered copy, so new items go into
		// the search source here and into the visible list below; when unfiltered the two are one
		// list and a single addAll is enough.
		if (filterList != serviceCategories)
		{
			filterList.addAll(listItem);
		}
		this.serviceCategories.addAll(listItem);
		notifyDataSetChanged();
	}

	public void clearListItem()
	{
		if (filterList != serviceCategories)
		{
			filterList.clear();
		}
		// Removing index 0 count times empties the list in place, keeping the same list object
		// that filterList may share; notify is skipped when the list was already empty.
		int count = serviceCategories.size();
		if (count > 0)
		{
			for (int i = 0; i < count; i++)
			{
				serviceCategories.remove(0);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_category_list, parent, false);
		return new StudentServiceCategoryListAdapter.ServiceListCatViewHolder(v, context, serviceCategories);

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		StudentServiceCategoryListAdapter.ServiceListCatViewHolder viewHolder = ( StudentServiceCategoryListAdapter.ServiceListCatViewHolder) holder;
		final StudentServiceCategory serviceCategory = serviceCategories.get(position);

		viewHolder.txtSubCatNm.setText(serviceCategory.getNm());
		viewHolder.txtCatNm.setText(serviceCategory.getCtgyNm());
		// A null total hides the amount with GONE so it takes no space; VISIBLE is set again here
		// because a recycled holder may have been hidden earlier.
		if (serviceCategory.getTotalBillAmt()!= null)
		{	viewHolder.txtAmt.setVisibility(View.VISIBLE);
			String curSymbol = myCamuApp.getProgessionForCurrentStudent().getCurSymb();
			viewHolder.txtAmt.setText(Strings.getCurrencyFormat(serviceCategory.getTotalBillAmt(),curSymbol));
		}
		else  viewHolder.txtAmt.setVisibility(View.GONE);

		viewHolder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reports the category and position captured when this row was bound.
				listener.onItemClick(serviceCategory, position);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		if (serviceCategories == null)
		{
			return 0;
		}

		return serviceCategories.size();
	}

	@Override
	public Filter getFilter()
	{
		// Created on first use and reused, so every getFilter call returns the same filter.
		if (categoryFilter == null)
		{
			categoryFilter = new CustomFilter();
		}
		return categoryFilter;
	}

	public class ServiceListCatViewHolder extends RecyclerView.ViewHolder
	{

		View itemView;
		private TextView txtAmt;
		private Context context;
		private TextView txtSubCatNm;
		private TextView txtCatNm;
		private ArrayList<StudentServiceCategory> serviceCategories;

		public ServiceListCatViewHolder(View itemView, Context context, ArrayList<StudentServiceCategory> serviceCategories)
		{
			super(itemView);
			this.context = context;
			this.itemView = itemView;
			this.serviceCategories = serviceCategories;


			//bind views
			txtSubCatNm = itemView.findViewById(R.id.txt_sub_cat_name);
			txtCatNm = itemView.findViewById(R.id.txt_catNm);
			txtAmt= itemView.findViewById(R.id.txt_paid_amt);
		}

	}

	public class CustomFilter extends Filter
	{
		@Override
		public FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();
			// A null or empty constraint returns filterList itself, so publishing it makes
			// serviceCategories and filterList the same object again.
			if (constraint != null && constraint.length() > 0)
			{
				// Uppercasing both sides makes the match case-insensitive; e.g. "lib" becomes
				// "LIB", which is found in "LIBRARY FEE".
				String Value = constraint.toString().toUpperCase();


				ArrayList<StudentServiceCategory> filterCategory = new ArrayList<>();

				for (int i = 0; i < filterList.size(); i++)
				{


					if (filterList.get(i).getNm().toUpperCase().contains(Value) || filterList.get(i).getCtgyNm().toUpperCase().contains(Value))
					{
						// Matches are new objects holding only the name, category name and total
						// bill amount, not the original items.
						studentServiceCategory = new StudentServiceCategory(filterList.get(i).getNm(), filterList.get(i).getCtgyNm(), filterList.get(i).getTotalBillAmt());
						filterCategory.add(studentServiceCategory);
					}
				}
				results.count = filterCategory.size();
				results.values = filterCategory;

			}
			else
			{
				results.count = filterList.size();
				results.values = filterList;
			}
			return results;
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results)
		{
			// Replaces the list rows are bound from; Filter runs performFiltering off the main
			// thread and this method on it.
			serviceCategories = (ArrayList<StudentServiceCategory>) results.values;
			notifyDataSetChanged();
		}
	}
}
