package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Counts the free spaces down while the occupancy bar fills: the animated value runs on the
 * 0 to 100000 bar scale of LotacaoAdapter.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int lotacaoMax;
    public final TextView freeCountText;

    public ProgressUpdateListener(int lotacaoMax, TextView freeCountText) {
        this.lotacaoMax = lotacaoMax;
        this.freeCountText = freeCountText;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // Computed in long: value times lotacaoMax would overflow int once lotacaoMax exceeds
        // 21474. E.g. 200 spaces at 50000 shows 200 - 100 = 100.
        long vagasLivres = lotacaoMax - (long) value * lotacaoMax / 100000;
        if (vagasLivres < 0) {
            vagasLivres = 0;
        }
        freeCountText.setText(vagasLivres + "");
    }

}
