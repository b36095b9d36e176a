/*
 * Binds a list of MessMenuList items to rows of the mess_menu_list layout: the meal time, a
 * code-and-name pair, a meal-type badge tinted with the item's colour, a picture loaded with
 * Glide, and either a served line or a select button. Tapping select calls onMealSelected, which
 * posts that row's MessMenuList on the default EventBus, so subscribers for that type receive the
 * chosen meal. The list passed to the constructor is used directly, and its size drives
 * getItemCount.
 */
package com.milevel.camu.mycamuapp.messmanagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.milevel.camu.mycamuapp.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessMenuAdapter extends RecyclerView.Adapter<MessMenuAdapter.ViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    private List<MessMenuList> menuLists;
    /**
     * Holds the activity passed in, which Glide uses to tie image loads to its lifecycle.
     */
    private Context mContext;

    public MessMenuAdapter(FragmentActivity activity, List<MessMenuList> messMenuLists) {
        this.mContext = activity;
        this.menuLists = messMenuLists;
    }

    /**
     * Posts the item object itself as the event, so subscribers must accept the MessMenuList type
     * to receive it.
     */
    public static void onMealSelected(MessMenuList messMenuList, View view) {
        EventBus.getDefault().post(messMenuList);
    }

    @Override
    public int getItemCount() {
        return this.menuLists.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R .layout.mess_menu_list, parent, false);
        return new ViewHolder(v);
    }

    /**
     * RequiresApi is needed because View.setBackgroundTintList exists only from API 21 onward.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each field below is written only when its value is present and non-empty.
        MessMenuList messMenuList = menuLists.get(position);
        if (messMenuList.getMealTm() != null && !messMenuList.getMealTm().isEmpty()) {
            holder.mealTm_Tv.setText(messMenuList.getMealTm());
        }
        if (messMenuList.getMsNme() != null && !messMenuList.getMsNme().isEmpty()) {
            // Joins the code and name with a hyphen, so msCde "B1" and msNme "Idli" show as
            // "B1-Idli"; only msNme is checked before writing.
            holder.mealNm_tv.setText(messMenuList.getMsCde() + "-" + messMenuList.getMsNme());
        }
        if (messMenuList.getMealNm() != null && !messMenuList.getMealNm().isEmpty()) {
            holder.mealType_Tv.setText(messMenuList.getMealNm());
            // The tint is applied only when the colour is present and parses.
            String mealClr = messMenuList.getMealClr();
            if (mealClr != null && !mealClr.isEmpty()) {
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour, so "#FF0000"
                // tints the badge red; a malformed value throws IllegalArgumentException, which is
                // caught so the badge simply stays untinted.
                try {
                    int mealColor = Color.parseColor(mealClr);
                    holder.mealType_Tv.setBackgroundTintList(ColorStateList.valueOf(mealColor));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        if ( messMenuList.getAtcmntUrl() != null && !messMenuList.getAtcmntUrl().isEmpty()) {
            // If the load fails, Glide shows the default drawable in place of the picture.
            Glide.with(mContext).load( messMenuList.getAtcmntUrl()).error(R.drawable.load_default_mycamu).into( holder.menuImg);
        }
        // A status of "C", in any case, marks the meal as served: the button is hidden, and the
        // served line reads "Meal served on " plus srvDte upper-cased.
        if (messMenuList.getSrvSts() != null &&  !messMenuList.getSrvSts().isEmpty() && messMenuList.getSrvSts().equalsIgnoreCase("C")) {
            holder.meal_served_tv.setText("Meal served on " + messMenuList.getSrvDte().toUpperCase());
            holder.select_btn.setVisibility(View.GONE);
            holder.meal_served_tv.setVisibility(View.VISIBLE);
        }
        else{
            // Both branches set both visibilities, so a recycled row never keeps the state of the
            // item it showed before.
            holder.meal_served_tv.setVisibility(View.GONE);
            holder.select_btn.setVisibility(View.VISIBLE);
        }
        // The lambda captures this row's item, and the listener is replaced on every bind, so a
        // recycled button always posts its current item.
        holder.select_btn.setOnClickListener(v -> onMealSelected(messMenuList, v));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Button select_btn;
        public TextView meal_served_tv,mealType_Tv,mealNm_tv,mealTm_Tv;

        public ShapeableImageView menuImg;

        @SuppressLint("RestrictedApi")
        public ViewHolder(View view) {
            super(view);

            meal_served_tv = (TextView) view.findViewById(R.id.meal_served_tv);
            select_btn = (Button) view.findViewById(R.id.select_btn);
            mealType_Tv = (TextView) view.findViewById(R.id.mealType_Tv);
            mealNm_tv = (TextView) view.findViewById(R.id.mealNm_tv);
            menuImg = (ShapeableImageView) view.findViewById(R.id.menuImg);
            mealTm_Tv = (TextView) view.findViewById(R.id.mealTm_Tv);
            // Rounds the image corners once per holder; the radius of 16 is in pixels, which is
            // the unit ShapeAppearanceModel uses for corner sizes.
            ShapeAppearanceModel roundedCorners = menuImg.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 16)
                    .build();
            menuImg.setShapeAppearanceModel(roundedCorners);
        }
    }
}
