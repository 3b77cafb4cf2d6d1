/*
 * ArrayAdapter that shows each EstatisticaSetor as a row with its name, an occupancy progress bar,
 * a free count and a forecast text, and reuses rows through a ViewHolder kept in the row's tag.
 * When a sector has a nonzero maximum, the bar is rescaled to 100000 steps and filled by an
 * ObjectAnimator that starts 100 ms later. That animator and a cancelled flag are kept in a
 * ProgressAnimationTag on the bar, so a rebound row can stop an animation left over from its
 * previous item.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lorvidor.lorvidor.objetos.EstatisticaSetor;

import java.util.List;
import java.util.Locale;

public class LotacaoAdapter extends ArrayAdapter<EstatisticaSetor> {

    public LayoutInflater inflater;
    public List<EstatisticaSetor> items;

    public LotacaoAdapter(Activity activity, List<EstatisticaSetor> items) {
        super(activity, R.layout.buttongridlayout_lotacao, items);
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EstatisticaSetor setor = items.get(position);
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.buttongridlayout_lotacao, parent, false);

            // create ViewHolder

            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.setor);
            holder.progressBar = convertView.findViewById(R.id.progress_bar);
            holder.statusText = convertView.findViewById(R.id.vagas_texto);
            holder.freeCountText = convertView.findViewById(R.id.vagas_livres);
            holder.forecastText = convertView.findViewById(R.id.previsao);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(setor.getNome());
        holder.nameText.setSelected(true);
        int lotacaoMax = (int) setor.getLotacaoMax();
        int lotacaoCurr = (int) setor.getLotacaoCurr();
        holder.progressBar.setMax(lotacaoMax);
        holder.progressBar.setProgress(lotacaoCurr);
        // Lowercases with Locale.US and then uppercases only the first character, e.g. "LOW"
        // becomes "Low"; charAt(0) needs a non-empty forecast.
        String previsao = setor.getPrevisaoLotacao().toLowerCase(Locale.US);
        previsao = ("" + previsao.charAt(0)).toUpperCase() + previsao.substring(1);
        holder.forecastText.setText("Previsão para " + setor.getHorarioPrevisao() + "\n" + previsao + ".");
        // Clamped at zero when the current count exceeds the maximum, e.g. max 50 and current 53
        // give 0.
        int vagasLivres = lotacaoMax - lotacaoCurr;
        if (vagasLivres < 0) {
            vagasLivres = 0;
        }
        holder.freeCountText.setText(vagasLivres + "");
        // Both zero and one take the singular label.
        if (vagasLivres <= 1) {
            holder.statusText.setText("Vaga\nLivre");
        } else {
            holder.statusText.setText("Vagas\nLivres");
        }
        // A recycled row may still hold a pending or running animation from its previous item;
        // cancelling it and flagging its tag makes its delayed start skip it, also when this
        // sector has no maximum.
        if (holder.progressBar.getTag() != null) {
            ProgressAnimationTag tag = (ProgressAnimationTag) holder.progressBar.getTag();
            tag.animator.cancel();
            tag.cancelled = true;
        }
        if (lotacaoMax != 0) {
            // Integer percent, e.g. 37 of 50 gives 74, which becomes 7400 on the drawable's 0 to
            // 10000 level range.
            int percentage = (lotacaoCurr * 100) / lotacaoMax;
            int scaled = percentage * 100;
            holder.progressBar.getBackground().setLevel(scaled);
            // On this path the count text shows the maximum, replacing the free count written
            // above.
            holder.freeCountText.setText(lotacaoMax + "");
            holder.progressBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            final ProgressAnimationTag tag = new ProgressAnimationTag();
            final int maxProgress = 100000;
            int currentLotacao = percentage * 1000;
            // Gives 1000 steps per percent, so 74% animates from 0 to 74000 of 100000.
            holder.progressBar.setMax(maxProgress);
            holder.progressBar.setProgress(0);
            ObjectAnimator animator = ObjectAnimator.ofInt(holder.progressBar, "progress", 0, currentLotacao);
            // 3 ms per percent plus 100 ms, e.g. 74% lasts 322 ms; a percentage of -34 or lower,
            // from a negative current count, is clamped to 0.
            int duration = (3 * percentage) + 100;
            if (duration <= 0) {
                duration = 0;
            }
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ProgressUpdateListener(lotacaoMax, holder.freeCountText));
            animator.addListener(new ProgressAnimatorListener(lotacaoMax, lotacaoCurr, holder.freeCountText));
            tag.animator = animator;
            // Stored before posting so that a later rebind of this row finds and cancels it.
            holder.progressBar.setTag(tag);
            // start the animation after a short delay unless it was cancelled meanwhile

            holder.progressBar.postDelayed(new Runnable() {

                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void run() {
                    // Skips the start if the row was rebound during the 100 ms delay.
                    if (!tag.cancelled) {
                        tag.animator.start();
                    }
                }

            }, 100);
        }

        return convertView;
    }

    /**
     * Child views of one row, cached in the row's tag so findViewById runs only when a row is
     * inflated.
     */
    public static class ViewHolder {

        public TextView nameText;
        public TextView freeCountText;
        public TextView forecastText;
        public TextView statusText;
        public ProgressBar progressBar;

    }

    /**
     * Shared by the bar's tag and the delayed Runnable; cancelled is set when the row is rebound.
     */
    public static final class ProgressAnimationTag {

        public ObjectAnimator animator;
        public boolean cancelled;

    }

}
