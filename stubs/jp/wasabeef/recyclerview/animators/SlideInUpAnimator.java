// Stand-in for the outside RecyclerView animation library (jp.wasabeef.recyclerview), written for this project; not the real library.
// The default item animator, with added items also sliding up from their own height, using the given interpolator.
package jp.wasabeef.recyclerview.animators;

import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

public class SlideInUpAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public SlideInUpAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(item.itemView, "translationY", item.itemView.getHeight(), 0);
        animator.setDuration(getAddDuration());
        animator.setInterpolator(interpolator);
        animator.start();
    }
}
