/*
 * Shows a bottom-anchored dialog for answering one exercise item, either by ticking options in a
 * list or by opening a separate screen for each blank. Callers call setData first, which finds or
 * creates the stored Answer for the item inside the Exercise's answer list and keeps it in
 * morevacan. They then call setAdapterDate with the item's type, which picks an adapter and fills
 * it. Option taps write the chosen option ids straight into that shared Answer. Blank taps read or
 * seed a JSON AnswerBean and launch AnswerExerciseOptionActivity through the fragment given to
 * getFrament, and both paths report back through the listener set with setUpateAdater.
 */
package com.garnovo.parent.view.poupwindows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.operation_module.activity.AnswerExerciseOptionActivity;
import com.garnovo.parent.operation_module.activity.frament.AnswerExerciseFrament;
import com.garnovo.parent.operation_module.bean.AnswerBean;
import com.garnovo.parent.operation_module.bean.AnswerExercisePoints;
import com.garnovo.parent.operation_module.bean.AnswerExerciseQuestion;
import com.garnovo.parent.operation_module.bean.AnswerExerciseitemBean;
import com.garnovo.parent.operation_module.bean.ExamDetailBean;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.ListViewEx;

import java.util.Iterator;
import java.util.List;

public class AnswerEnamPoupwindows extends Dialog {
	private ListViewEx answer_lv;
	
	
	private TextView type_text_tv;
	private TextView cancel_tv;
	private TextView confirm_tv;
	private DuoXaunDanxuanAnswerAdapter duoxuanAdapter;				
	private TianKongAnswerAdapter tiankongAdapter;
	private AnswerExerciseFrament frament;
	private Gson gson;
	private LayoutInflater inflater;
	private updateDataLiser liser;
	private ExamDetailBean.Exercise data;
	private AnswerExerciseitemBean exerciseitemBean;
	private AnswerExerciseQuestion answerQuestion;
	/**
	 * Answer record for the current item, shared by both adapters; option taps edit its option
	 * list in place, so each change lands directly in data's answer list. It stays null until
	 * setData runs.
	 */
	private ExamDetailBean.Answer morevacan=null;
	public AnswerEnamPoupwindows(Context mContext) {
        super(mContext, R.style.ActionSheetDialogStyle);
        gson=new Gson();
        Window dialogWindow=getWindow();
        // Padding is cleared and the width set to the screen width so the bottom sheet spans the
        // whole screen edge to edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowparams=dialogWindow.getAttributes();
        windowparams.width=ParentApplication.getScreenWidth();
        dialogWindow.setAttributes(windowparams);
	    setCancelable(true);
        View v = getView(mContext);
        setContentView(v);
        setOnDismissListener(new OnDismissListener() {
	        @Override
	        public void onDismiss(DialogInterface dialog) {
		        dialog.dismiss();
	        }
        });
        
    }
	
	private View getView(Context mContext) {
		// Kept in a field because both adapters inflate their rows with it.
		inflater = LayoutInflater.from(mContext);
        View v =inflater.inflate(R.layout.poupwindows_answer_exnam, null);
        inti(v);
        return v;
	}

	
	private void inti(View v) {
		type_text_tv = (TextView) v.findViewById(R.id.type_text_tv);
        cancel_tv=(TextView) v.findViewById(R.id.cancel_tv);
        confirm_tv=(TextView) v.findViewById(R.id.confirm_tv);
        answer_lv=(ListViewEx) v.findViewById(R.id.answer_lv);
        duoxuanAdapter=new DuoXaunDanxuanAnswerAdapter();
        tiankongAdapter=new TianKongAnswerAdapter();
        cancel_tv.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        dismiss();
	        }
        });
        
        // Confirm only closes the dialog; every option tap has already been written into morevacan
        // and reported to the listener.
        confirm_tv.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		     dismiss();
	        }
        });
	}

	
	
	
	public void getFrament(AnswerExerciseFrament frament) {
		this.frament=frament;
	}

	
	
	
	/**
	 * A non-empty second argument becomes the confirm button's label and shows both buttons; an
	 * empty or null one hides both with INVISIBLE, which keeps their space in the layout. The
	 * position is shown exactly as passed in.
	 */
	public void setTypeText(String text,String cancel,int position) {
		type_text_tv.setText("第"+position+"小题 （"+text+")");
		if (!TextUtils.isEmpty(cancel)) {
			confirm_tv.setText(cancel);
			cancel_tv.setVisibility(View.VISIBLE);
			confirm_tv.setVisibility(View.VISIBLE);
		} else {
			cancel_tv.setVisibility(View.INVISIBLE);
			confirm_tv.setVisibility(View.INVISIBLE);
		}
	}

	
	
	
	/**
	 * Must run before setAdapterDate, because the adapters and click handlers read data,
	 * exerciseitemBean and morevacan.
	 */
	public void setData(ExamDetailBean.Exercise data,AnswerExerciseitemBean answerExerciseitem) {
		this.data=data;
		this.exerciseitemBean=answerExerciseitem;
		getExamDetailBeanAnswerData(answerExerciseitem.getExerciseItemID(),exerciseitemBean.getType());
	}
	
	


	
	/**
	 * Scans every stored answer, and the last one whose item id matches wins. When none matches, a
	 * new Answer carrying the id and the type parsed as an int is appended to data's list, so
	 * later edits made through morevacan stay in data. A non-numeric type throws
	 * NumberFormatException on that path.
	 */
	private ExamDetailBean.Answer getExamDetailBeanAnswerData(String id,String type) {
		for (ExamDetailBean.Answer an : data.getListAnswer()) {
			if (an.getExerciseItemID().equals(id)) {
				morevacan=an;
			}
		}
		if (morevacan==null) {
			morevacan=new ExamDetailBean.Answer();
			morevacan.setType(Integer.parseInt(type));
			morevacan.setExerciseItemID(id);
			data.getListAnswer().add(morevacan);
		}
		return morevacan;
	}

	
	
	
	/**
	 * Types "1", "7" and "6" show the first question's options, and only when that question has an
	 * options list. Type "2" lists every question as a blank. Any other type leaves the list's
	 * adapter unchanged.
	 */
	public void setAdapterDate(String type) {
		switch (type) {
			case "1":
			case "7":
			case "6":
				if (exerciseitemBean.getQuestion().size()>0) {
					answerQuestion=exerciseitemBean.getQuestion().get(0);
					if (answerQuestion.getOptions()!=null) {
						answer_lv.setAdapter(duoxuanAdapter);
						// Checked flags are restored from the stored option ids before replaceAll,
						// so rows render already ticked.
						setUpataQuestion(answerQuestion, exerciseitemBean.getExerciseItemID());
						duoxuanAdapter.replaceAll(answerQuestion.getOptions());
					}
					
				}
				break;
			case "2":
				if (exerciseitemBean.getQuestion().size()>0) {
					answer_lv.setAdapter(tiankongAdapter);
					// Answered flags are set before the questions are handed to the adapter.
					setExerciseItem();
					tiankongAdapter.replaceAll(exerciseitemBean.getQuestion());
				}
				break;
		}
	}

	
	
	
	/**
	 * For each stored sub-answer of this item, parses its JSON into an AnswerBean and marks the
	 * matching question answered when a video URL, text, write image or at least one picture is
	 * present. The flag is only ever set to true here, never cleared.
	 */
	public void setExerciseItem() {
		for (ExamDetailBean.Answer an : data.getListAnswer()) {
			AnswerBean bean;
			if (exerciseitemBean.getExerciseItemID().equals(an.getExerciseItemID())) {
				for (ExamDetailBean.QuestionAnswer sw : an.getAnswers()) {
					for (AnswerExerciseQuestion qu : exerciseitemBean.getQuestion()) {
						if (qu.getId().equals(sw.getSubjectiveID())) {
							bean = gson.fromJson(sw.getAnswer(),AnswerBean.class);
							if (bean!=null&&(!TextUtils.isEmpty(bean.getVdeoURL())||
									!TextUtils.isEmpty(bean.getText())||bean.getPicUrl().size()>0||!TextUtils.isEmpty(bean.getWriteImage()))) {
								qu.setWhether(true);
							}
						}
					}
				}
			}
		}
		tiankongAdapter.notifyDataSetChanged();
	}

	
	
	public void setUpateAdater(updateDataLiser liser) {
		this.liser=liser;
    }

	
	
	
	/**
	 * Acts only when morevacan belongs to the given item id, and ticks each option whose id is in
	 * its stored option list. Options not listed keep whatever flag they already had.
	 */
	public void setUpataQuestion(AnswerExerciseQuestion upataQuestion,String id) {
		if (morevacan!=null&&morevacan.getExerciseItemID().equals(id)) {
			for (String ids : morevacan.getOption()) {
				for (AnswerExercisePoints p : upataQuestion.getOptions()) {
					if (ids.equals(p.getId())) {
						p.setChecked(true);
					}
				}
			}
		}
	}
	
	
	




	

	/**
	 * Rows are labelled from xuanz by position, so this list handles twelve options, A through L.
	 */
	class DuoXaunDanxuanAnswerAdapter extends SetBaseAdapter<AnswerExercisePoints> {
		String[] xuanz=new String[]{"A","B","C","D","E","F","G","H","I","J","K","L"};
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Standard holder reuse: a recycled row keeps its holder in the tag, and setVaule
			// rebinds it to the new item.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_duoxaun_danxuan_answer, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			AnswerExercisePoints bean =(AnswerExercisePoints) getItem(position);
			holder.setVaule(bean,position);
			return convertView;
		}

		class ViewHolder implements View.OnClickListener {
			private CheckBox content_checkBox;
			private LinearLayout item_LL;
			private TextView item_tv;

			public ViewHolder(View v) {
				item_LL=(LinearLayout) v.findViewById(R.id.item_LL);
				content_checkBox=(CheckBox) v.findViewById(R.id.content_checkBox);
				item_tv=(TextView) v.findViewById(R.id.item_tv);
				item_LL.setOnClickListener(this);
			}
			public void setVaule(AnswerExercisePoints bean,int position) {
				item_tv.setText(xuanz[position]);
				content_checkBox.setChecked(bean.isChecked());
                // The tag on the clickable row is how onClick finds the option it belongs to.
                item_LL.setTag(bean);
			}
			@Override
			public void onClick(View v) {
				List<AnswerExercisePoints> list= getAllItem();
				AnswerExercisePoints points=(AnswerExercisePoints) v.getTag();
				if (points!=null) {
					if (exerciseitemBean.getType().equals("1")||exerciseitemBean.getType().equals("7")) {
						setDanXuan(list, points);
						if (liser!=null) {
							liser.uptateData(answerQuestion,data);
						}
						dismiss();
					} else if (exerciseitemBean.getType().equals("6")) {
						DuoXuanData(points);
						if (liser!=null) {
							liser.uptateData(answerQuestion,data);
						}
					}
				}
			}

			
			/**
			 * Toggles the option and keeps morevacan's id list in step; removal goes through the
			 * iterator so that every copy of the id is removed. The answered flag follows the list
			 * size: with [a, b] selected, tapping b leaves [a] and still answered, and tapping a
			 * then leaves [] and unanswered.
			 */
			private void DuoXuanData(AnswerExercisePoints points) {
				if (points.isChecked()) {
					points.setChecked(false);
					content_checkBox.setChecked(false);
					Iterator<String> iterator=morevacan.getOption().iterator();
					while(iterator.hasNext()){
						String id=iterator.next();
						if (id.equals(points.getId())) {
							iterator.remove();
						}
					}
				} else {
					points.setChecked(true);
					content_checkBox.setChecked(true);
					morevacan.getOption().add(points.getId());
				}
				if (morevacan.getOption().size()>0) {
					answerQuestion.setWhether(true);
				} else {
					answerQuestion.setWhether(false);
				}
				notifyDataSetChanged();
			}

			
			/**
			 * One pass over all options: the tapped id becomes the only entry in morevacan's
			 * option list, and every other option is unchecked. content_checkBox here is the
			 * tapped row's box, since this holder received the click.
			 */
			private void setDanXuan(List<AnswerExercisePoints> list,AnswerExercisePoints points) {
				for (AnswerExercisePoints l : list) {
					if (l.getId().equals(points.getId())) {
						points.setChecked(true);
						answerQuestion.setWhether(true);
						content_checkBox.setChecked(true);
						morevacan.getOption().clear();
						morevacan.getOption().add(l.getId());
					} else {
						l.setChecked(false);
					}
				}
				notifyDataSetChanged();



			}
		}
	}






	/**
	 * One row per question, showing a 1-based blank number and an answered or unanswered label in
	 * two colours, driven by each question's whether flag.
	 */
	class TianKongAnswerAdapter extends SetBaseAdapter<AnswerExerciseQuestion> {
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_tian_kong_answer, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			AnswerExerciseQuestion bean =(AnswerExerciseQuestion) getItem(position);
			holder.setVaule(bean,position);
			return convertView;
		}

    	class ViewHolder implements View.OnClickListener {
    		private LinearLayout item_LL;
    		private TextView item_tv;
    		private TextView content_checkBox;
    		public ViewHolder(View v) {
    			item_LL=(LinearLayout) v.findViewById(R.id.item_LL);
    			content_checkBox=(TextView) v.findViewById(R.id.content_checkBox);
    			item_tv=(TextView) v.findViewById(R.id.item_tv);
    			item_LL.setOnClickListener(this);
    		}
        	public void setVaule(AnswerExerciseQuestion bean,int position) {
				item_LL.setTag(bean);
				item_tv.setText("填"+(position+1)+"空");
				if (bean.isWhether()) {
					content_checkBox.setText("已回答");
					content_checkBox.setTextColor(getContext().getResources().getColor(R.color.random_four));
				} else {
					content_checkBox.setText("未回答");
					content_checkBox.setTextColor(getContext().getResources().getColor(R.color.random_neo));
				}
        	}

        	@Override
        	public void onClick(View v) {
				// The answer bean is fetched, or seeded, before launch, so the activity always
				// receives a non-null AnswerBean. The result returns to the fragment under request
				// code 15007, and the listener is called right after the launch, before any result
				// arrives.
				AnswerExerciseQuestion question= (AnswerExerciseQuestion) v.getTag();
				if (question!=null) {
					AnswerBean answer= getSmallQuestionAnswerBean(question.getId(),getAllItem());
					Intent intent=new Intent(frament.getActivity(),AnswerExerciseOptionActivity.class);
					intent.putExtra("answer", answer);
					intent.putExtra("subjectiID", question.getId());
					intent.putExtra("type", "4");
					frament.startActivityForResult(intent, 15007);
					if (liser!=null) {
						liser.uptateData(exerciseitemBean);
					}
				}
        	}
    	}
    }

	
	/**
	 * First looks for stored JSON under this item and subquestion id. If there is none, it seeds
	 * an entry holding an AnswerBean with just its id for every question of the item that lacks
	 * one, then reads again. For example, with q1 stored and q2 tapped, q2's entry is added and
	 * parsed back. If data has no Answer for the item at all, a fresh AnswerBean is returned.
	 */
	private AnswerBean getSmallQuestionAnswerBean(String id,List<AnswerExerciseQuestion> question) {
		AnswerBean bean=null;
		for (ExamDetailBean.Answer an : data.getListAnswer()) {
			if (an.getExerciseItemID().equals(exerciseitemBean.getExerciseItemID())) {
				for (ExamDetailBean.QuestionAnswer answer : an.getAnswers()) {
					if (answer.getSubjectiveID().equals(id)) {
						bean=gson.fromJson(answer.getAnswer(),AnswerBean.class);
					}
				}
			}
		}
		if (bean==null) {
			for (ExamDetailBean.Answer an : data.getListAnswer()) {
				if (an.getExerciseItemID().equals(exerciseitemBean.getExerciseItemID())) {
					for (AnswerExerciseQuestion q:question) {
						if (hasQuestionAnswer(an, q.getId())) {
							continue;
						}
						AnswerBean beans=new AnswerBean();
						beans.setId(q.getId());
						String json= gson.toJson(beans);
						ExamDetailBean.QuestionAnswer qu=new ExamDetailBean.QuestionAnswer();
						qu.setSubjectiveID(q.getId());
						qu.setAnswer(json);
						an.getAnswers().add(qu);
					}
					for (ExamDetailBean.QuestionAnswer answer : an.getAnswers()) {
						if (answer.getSubjectiveID().equals(id)) {
							bean=gson.fromJson(answer.getAnswer(),AnswerBean.class);
						}
					}
				}
			}
			if (bean==null) {
				bean=new AnswerBean();
			}

	}
		return bean;
	}




	/**
	 * Guards the seeding loop so a question that already has a stored sub-answer is not added
	 * twice.
	 */
	private boolean hasQuestionAnswer(ExamDetailBean.Answer an,String id) {
		for (ExamDetailBean.QuestionAnswer answer : an.getAnswers()) {
			if (answer.getSubjectiveID().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The question-and-exercise overload fires after option taps; the item overload fires after a
	 * blank tap.
	 */
	public interface updateDataLiser {
    	void uptateData(AnswerExerciseitemBean exerciseItem);
    	void uptateData(AnswerExerciseQuestion question , ExamDetailBean.Exercise data );
	}
}
