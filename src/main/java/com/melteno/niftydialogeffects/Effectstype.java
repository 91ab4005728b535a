package com.melteno.niftydialogeffects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * The ways a NiftyDialogBuilder dialog can come onto the screen.
 */
public enum Effectstype {

	/**
	 * Swings open from its left edge like a door.
	 */
	Sidefill {
		@Override
		void animate(View view, AnimatorSet set) {
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, view.getHeight() / 2f);
			set.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		}
	},

	/**
	 * Tips up from below, turning about its bottom edge.
	 */
	RotateBottom {
		@Override
		void animate(View view, AnimatorSet set) {
			ViewHelper.setPivotX(view, view.getWidth() / 2f);
			ViewHelper.setPivotY(view, view.getHeight());
			set.playTogether(ObjectAnimator.ofFloat(view, "rotationX", 90, 0),
					ObjectAnimator.ofFloat(view, "translationY", view.getHeight() / 2f, 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		}
	};

	abstract void animate(View view, AnimatorSet set);

	/**
	 * Plays this effect on the view over duration milliseconds.
	 */
	void start(View view, long duration) {
		AnimatorSet set = new AnimatorSet();
		animate(view, set);
		set.setDuration(duration);
		set.start();
	}
}
