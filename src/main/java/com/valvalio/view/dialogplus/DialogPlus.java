/*
 * Builds an Android Dialog once from a Builder's settings and wraps it, so its listeners receive
 * this DialogPlus instead of the raw dialog. The Builder's holder supplies the content view. If it
 * is a HolderAdapter, it also receives the adapter and reports row clicks through to the Builder's
 * item listener. show and dismiss pass straight to the dialog.
 */
package com.valvalio.view.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Dialog sliding in at a side of the screen (Gravity.BOTTOM by default) with a holder's content:
 * an optional header and a list or grid of adapter rows.
 */
public class DialogPlus {
	private Dialog dialog;

	private DialogPlus(final Builder builder) {
		final Context context = builder.context;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A holder must have been set on the Builder, since it is used without a null check.
		final Holder holder = builder.holder;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// A header layout of 0 means there is no header; otherwise the header goes to the holder
		// before getView builds the content.
		if (builder.headerLayout != 0) {
			View header = inflater.inflate(builder.headerLayout, root, false);
			if (builder.onClickListener != null) {
				header.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.onClickListener.onClick(DialogPlus.this, v);
					}
				});
			}
			holder.addHeader(header);
		}
		if (holder instanceof HolderAdapter) {
			HolderAdapter holderAdapter = (HolderAdapter) holder;
			holderAdapter.setAdapter(builder.adapter);
			holderAdapter.setOnItemClickListener(new OnHolderListener() {
				@Override
				public void onItemClick(Object item, View view, int position) {
					// Checked on each click, so a missing item listener simply makes clicks do
					// nothing.
					if (builder.onItemClickListener != null) {
						builder.onItemClickListener.onItemClick(DialogPlus.this, item, view, position);
					}
				}
			});
		}
		// An explicit content height wins; otherwise expanded takes half the screen, for example
		// 960 on a 1920px-tall display, and anything else wraps its content.
		int height = builder.contentHeight;
		if (height == 0) {
			height = builder.expanded ? context.getResources().getDisplayMetrics().heightPixels / 2
					: ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		root.addView(holder.getView(inflater, root), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		dialog.setContentView(root);

		Window window = dialog.getWindow();
		// The window spans the full width at the chosen gravity and is only as tall as its
		// content.
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(builder.gravity);

		// One flag controls both the back key and touches outside the dialog.
		dialog.setCancelable(builder.cancelable);
		dialog.setCanceledOnTouchOutside(builder.cancelable);
		if (builder.onDismissListener != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					builder.onDismissListener.onDismiss(DialogPlus.this);
				}
			});
		}
		if (builder.onCancelListener != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					builder.onCancelListener.onCancel(DialogPlus.this);
				}
			});
		}
	}

	public static Builder newDialog(Context context) {
		return new Builder(context);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public static class Builder {
		private Context context;
		private Holder holder;
		private int headerLayout;
		/**
		 * Defaults to a dialog that can be cancelled and sits at the bottom of the screen.
		 */
		private boolean cancelable = true;
		private int gravity = Gravity.BOTTOM;
		private BaseAdapter adapter;
		private OnClickListener onClickListener;
		private OnItemClickListener onItemClickListener;
		private OnDismissListener onDismissListener;
		private OnCancelListener onCancelListener;
		private boolean expanded;
		/**
		 * Zero means unset, so the expanded rule picks the height.
		 */
		private int contentHeight;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setContentHolder(Holder holder) {
			this.holder = holder;
			return this;
		}

		public Builder setHeader(int resourceId) {
			this.headerLayout = resourceId;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setAdapter(BaseAdapter adapter) {
			this.adapter = adapter;
			return this;
		}

		public Builder setOnClickListener(OnClickListener listener) {
			this.onClickListener = listener;
			return this;
		}

		public Builder setOnItemClickListener(OnItemClickListener listener) {
			this.onItemClickListener = listener;
			return this;
		}

		public Builder setOnDismissListener(OnDismissListener listener) {
			this.onDismissListener = listener;
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener listener) {
			this.onCancelListener = listener;
			return this;
		}

		/** Expanded content takes half the screen height unless setContentHeight gives one. */
		public Builder setExpanded(boolean expanded) {
			this.expanded = expanded;
			return this;
		}

		public Builder setContentHeight(int height) {
			this.contentHeight = height;
			return this;
		}

		public DialogPlus create() {
			return new DialogPlus(this);
		}
	}
}
