/*
 * Shows a three-day appointment picker (today, tomorrow, the day after) and keeps the chosen slot
 * as a date string and a type code. The constructor calls initViews, which inflates the layout,
 * fills in each day's label, selects a default slot based on DateHelper.INSTANCE.isAm(), and
 * attaches a click listener to each of the five slot views. Every listener and the default
 * selection go through updateSelection, which restyles all columns and slots and writes selectTime
 * and selectType, which callers read through the getters. The mIsTodayAvailable flag is shared by
 * initViews, the today-slot listener and updateSelection, and once cleared it keeps the today slot
 * locked.
 */
package com.dratetia.module.usedcartrader.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.utils.DateHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;

public final class SelectTimeView extends LinearLayout {

   /**
    * Day column containers; their background and the color of the matching *Time label mark which
    * day is chosen.
    */
   private ConstraintLayout todayBase;
   private TextView todayTime;
   /**
    * Today has only this one slot, which is selected with type 1; there is no today counterpart to
    * tomorrowM or dayAfterM.
    */
   private TextView todayA;
   private ConstraintLayout tomorrowBase;
   private TextView tomorrowTime;
   private TextView tomorrowM;
   private TextView tomorrowA;
   private ConstraintLayout dayAfterBase;
   private TextView dayAfterTime;
   private TextView dayAfterM;
   private TextView dayAfterA;

   /**
    * Date of the chosen day in yyyy-MM-dd form. Both default branches in initViews call
    * updateSelection with a pair that sets it, so it is not empty once the constructor returns.
    */
   private String selectTime = "";
   /**
    * Set to "1" when the chosen slot type is 0 and "2" when it is 1.
    */
   private String selectType = "";

   /**
    * Cleared in initViews when isAm() returns false. Nothing shown sets it back, so the today slot
    * stays disabled for the life of the view.
    */
   private boolean mIsTodayAvailable = true;

   public SelectTimeView(Context context) {
      this(context, null);
   }

   public SelectTimeView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The one- and two-argument constructors both end here with null attrs and defStyleAttr 0, so
    * every instance runs initViews exactly once.
    */
   public SelectTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initViews();

   }

   private void initViews() {
      // With attachToRoot true, inflate returns this view, so each lookup below searches the
      // inflated children.
      View baseView = LayoutInflater.from(getContext()).inflate(R.layout.cluct_select_time, this, true);

            todayBase=baseView.findViewById(R.id.todayBase);
            todayTime=baseView.findViewById(R.id.todayTime);
            todayA=baseView.findViewById(R.id.todayA);
            tomorrowBase=baseView.findViewById(R.id.tomorrowBase);
            tomorrowTime=baseView.findViewById(R.id.tomorrowTime);
            tomorrowM=baseView.findViewById(R.id.tomorrowM);
            tomorrowA=baseView.findViewById(R.id.tomorrowA);
            dayAfterBase=baseView.findViewById(R.id.dayAfterBase);
            dayAfterTime=baseView.findViewById(R.id.dayAfterTime);
            dayAfterM=baseView.findViewById(R.id.dayAfterM);
            dayAfterA=baseView.findViewById(R.id.dayAfterA);

            // Offsets 0, 1 and 2 from DateHelper.addDays give today, tomorrow and the day after.
            todayTime.setText(getDayLabel(0,"M-dd"));
      tomorrowTime.setText(getDayLabel(1,"M-dd"));
      dayAfterTime.setText(getDayLabel(2,"M-dd"));
         // The isAm() result chooses the default slot: the today slot if true, otherwise
         // tomorrow's type-0 slot with today disabled.
         if (DateHelper.INSTANCE.isAm()) {
         updateSelection(0, 1);
         EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "今天_下午");
      } else {
         updateSelection(1,0);
         // This must run after updateSelection, because that call still sees mIsTodayAvailable as
         // true and resets todayA to the normal unselected colors, which this fixed color then
         // overrides.
         todayA.setTextColor(Color.parseColor("#CED5E5"));
         mIsTodayAvailable=false;
         EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "明天_上午");
      }
               todayA.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

               // Once today is disabled, clicks are ignored, so the selection and tracking event
               // stay unchanged.
               if (SelectTimeView.this.mIsTodayAvailable) {
                  updateSelection(0, 1);
                  EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "今天_下午");

               }

            }
         });
      tomorrowM.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            updateSelection(1, 0);
            EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "明天_上午");

         }
      });
      tomorrowA.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            updateSelection(1, 1);
            EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "明天_下午");

         }
      });
      dayAfterM.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            updateSelection(2, 0);
            EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "后天_上午");

         }
      });
      dayAfterA.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            updateSelection(2, 1);
            EventTracker.trackEvent(getContext(), "732_carC2C_ordertime", "后天_下午");
         }
      });

   }

   /**
    * Formats the date day offsets ahead. Offset 0 is labelled with a fixed prefix, and offsets 1
    * and 2 with the weekday name. Any other offset returns an empty string, because no case
    * assigns text.
    */
   private String getDayLabel(int day, String format) {
      long base = DateHelper.INSTANCE.addDays(day);
      String date = DateHelper.INSTANCE.formatTime(base, format);
      String weekday = DateHelper.INSTANCE.getWeekdayName(base);//周几
      String text="";
            switch (day) {
               case 0:
                  text = "今天  (" + date + ")";
                  break;
               case 1:
                  text = weekday + "  (" + date + ")";
                  break;
               case 2:
                  text = weekday + "  (" + date + ")";
                  break;
            }

      return text;

   }

   /**
    * Returns the date day offsets ahead in the given format. updateSelection passes yyyy-MM-dd to
    * build selectTime.
    */
   private String formatDate(int day, String format) {
      long base = DateHelper.INSTANCE.addDays(day);
      String date = DateHelper.INSTANCE.formatTime(base,format);
      return date;
   }

   /**
    * Type 0 maps to selectType "1" and type 1 to "2". For example, updateSelection(2, 1) turns
    * dayAfterBase blue, marks only dayAfterA as on, sets selectTime to the date two days ahead and
    * sets selectType to "2".
    */
   private void updateSelection(int day, int type) {

      switch (day) {
         case 1:
            todayBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));
            tomorrowBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_bule));
            dayAfterBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));
            todayTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_gray));
            tomorrowTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_blue));
            dayAfterTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_gray));
            switch(type) {
               case 0:
                  // todayA is left alone once today is disabled, so the color set in initViews is
                  // kept.
                  if (mIsTodayAvailable) {
                     setItemSelected(todayA, false);
                  }
                  setItemSelected(tomorrowM, true);
                  setItemSelected(tomorrowA, false);
                  setItemSelected(dayAfterM, false);
                  setItemSelected(dayAfterA, false);

                  selectTime = formatDate(1, "yyyy-MM-dd");
                  selectType = "1";
                  break;
               case 1:
                  if (mIsTodayAvailable) {
                     setItemSelected(todayA, false);
                  }
                  setItemSelected(tomorrowM, false);
                  setItemSelected(tomorrowA, true);
                  setItemSelected(dayAfterM, false);
                  setItemSelected(dayAfterA, false);

                  selectTime = formatDate(1, "yyyy-MM-dd");
                  selectType = "2";
                  break;
            }
            break;
         case 0:
            todayBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_bule));
            tomorrowBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));
            dayAfterBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));

            todayTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_blue));
            tomorrowTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_gray));
            dayAfterTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_gray));

            // For day 0, only type 1 has a matching slot. updateSelection(0, 0) would recolor the
            // columns but leave the slots, selectTime and selectType unchanged.
            if (type == 1) {
               setItemSelected(todayA, true);
               setItemSelected(tomorrowM, false);
               setItemSelected(tomorrowA, false);
               setItemSelected(dayAfterM, false);
               setItemSelected(dayAfterA, false);

               selectTime = formatDate(0,"yyyy-MM-dd");
               selectType = "2";
            }
            break;

         // Any day other than 0, 1 or 2 matches no case and changes nothing.
         case 2:
            todayBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));
            tomorrowBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));
            dayAfterBase.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_bule));

            todayTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_gray));
            tomorrowTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_gray));
            dayAfterTime.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_blue));

            switch(type) {
               case 0:
                  if (mIsTodayAvailable) {
                     setItemSelected(todayA, false);
                  }
                  setItemSelected(tomorrowM, false);
                  setItemSelected(tomorrowA, false);
                  setItemSelected(dayAfterM, true);
                  setItemSelected(dayAfterA, false);

                  selectTime = formatDate(2,"yyyy-MM-dd");
                  selectType = "1";
                  break;
               case 1:
                  if (mIsTodayAvailable) {
                     setItemSelected(todayA, false);
                  }
                  setItemSelected(tomorrowM, false);
                  setItemSelected(tomorrowA, false);
                  setItemSelected(dayAfterM, false);
                  setItemSelected(dayAfterA, true);

                  selectTime = formatDate(2,"yyyy-MM-dd");
                  selectType = "2";
                  break;
            }
      }
   }

   /**
    * Applies the on style (white text) or the gray style with blue text, fetching a fresh drawable
    * from the context on every call.
    */
   private void setItemSelected(TextView textView, boolean isSelected) {
      if (isSelected) {
         textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_on));
         textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_white));
      } else {
         textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cluct_time_gray));
         textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cluct_time_blue));
      }

   }

   /**
    * Returns the yyyy-MM-dd date of the current selection, updated by each accepted click.
    */
   public final String getSelectTime() {
      return selectTime;
   }

   /**
    * Returns "1" or "2" for the current selection, matching slot type 0 or 1.
    */
   public final String getSelectType() {
      return selectType;
   }
}
