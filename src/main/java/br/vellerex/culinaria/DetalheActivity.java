/*
 * Shows one recipe read from the intent's "receita" extra and toggles its favourite state. The
 * click handler asks RepositorioReceita to add or remove the recipe. It changes the in-memory
 * favorito field only when that call returns true, then redraws the button label from the field,
 * so the label follows whatever the repository accepted.
 */
package br.vellerex.culinaria;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.vellerex.model.Receita;
import br.vellerex.repositorio.RepositorioReceita;

/**
 * Shows the recipe passed as the "receita" extra, and marks or unmarks it as a favourite.
 */
public class DetalheActivity extends BaseActivity {

    private Receita receita;
    private Button favorito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe);

        // The extra must be present; without it receita is null and the first getTitulo call below
        // throws.
        receita = (Receita) getIntent().getSerializableExtra("receita");

        ((TextView) findViewById(R.id.titulo)).setText(receita.getTitulo());
        ((TextView) findViewById(R.id.caloria)).setText(getString(R.string.template_caloria, receita.getCaloria()));
        ((TextView) findViewById(R.id.tempo)).setText(getString(R.string.template_tempo, receita.getTempopreparo()));
        ((TextView) findViewById(R.id.rendimento)).setText(getString(R.string.template_rendimento, receita.getRendimento()));
        ((TextView) findViewById(R.id.ingredientes)).setText(receita.getIngredientes());
        ((TextView) findViewById(R.id.preparo)).setText(receita.getPreparo());
        ((TextView) findViewById(R.id.credito)).setText(getString(R.string.template_credito, receita.getCredito()));

        favorito = (Button) findViewById(R.id.favorito);
        favorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorita()) {
                    if (RepositorioReceita.retiraFavoritos(DetalheActivity.this, receita)) {
                        // Clearing to "" rather than null still reads as not favourite, because
                        // isFavorita tests for "sim" only.
                        receita.setFavorito("");
                    }
                } else if (RepositorioReceita.adicionaFavoritos(DetalheActivity.this, receita)) {
                    receita.setFavorito("sim");
                }
                // Runs after either branch, so a refused change leaves the label as it was.
                mostraFavorito();
            }
        });
        // Sets the first label from the favorito value the recipe arrived with.
        mostraFavorito();
    }

    private boolean isFavorita() {
        // Compared with the constant first, so a null favorito counts as not favourite instead of
        // throwing.
        return "sim".equals(receita.getFavorito());
    }

    /**
     * The button names what a click does next.
     */
    private void mostraFavorito() {
        favorito.setText(isFavorita() ? R.string.desfavoritar : R.string.favoritar);
    }
}
