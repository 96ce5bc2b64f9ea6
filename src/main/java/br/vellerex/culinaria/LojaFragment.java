/*
 * Shows the store's packages for the device language in a plain list and installs the one tapped.
 * getIssues fills the adapter asynchronously. A tap runs baixa, which skips packages already
 * recorded as owned and downloads the file through DownloadProcessor. It then hands the file to
 * instala, which parses the XML and inserts each category with its recipes through
 * RepositorioReceita. Every failure along the way ends in the same loja_erro toast.
 */
package br.vellerex.culinaria;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.vellerex.model.Categoria;
import br.vellerex.parse.ParseXmlReceita;
import br.vellerex.repositorio.RepositorioReceita;
import br.vellerex.storecomponent.controller.DownloadProcessor;
import br.vellerex.storecomponent.controller.Store;
import br.vellerex.storecomponent.listeners.CallbackTwo;
import br.vellerex.storecomponent.model.OwnedIssue;
import br.vellerex.storecomponent.web.types.Issue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Lists the store's recipe packages in the device's language; picking one downloads it and
 * installs its categories and recipes.
 */
public class LojaFragment extends BaseFragment {

    /**
     * Starts empty and is filled only when the issue list arrives; taps read their issue from it
     * by position.
     */
    private ArrayAdapter<Issue> mIssues;

    public static LojaFragment newInstance() {
        return new LojaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context outlives the activity, so the toasts and the install in the
        // asynchronous callbacks do not keep the activity alive.
        final Context context = getActivity().getApplicationContext();
        ListView lista = new ListView(getActivity());
        mIssues = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        lista.setAdapter(mIssues);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                baixa(context, mIssues.getItem(position));
            }
        });

        // Locale.getLanguage gives the bare language code, such as "pt", without the country.
        Store.getInstance().getIssues(Locale.getDefault().getLanguage(), new CallbackTwo<List<Issue>, Exception>() {
            @Override
            public void process(List<Issue> issues, Exception ex) {
                if (ex != null) {
                    Toast.makeText(context, R.string.loja_erro, Toast.LENGTH_LONG).show();
                } else {
                    // Filled only on success; on error the list stays empty and only the toast
                    // appears.
                    mIssues.addAll(issues);
                }
            }
        });
        return lista;
    }

    private void baixa(final Context context, final Issue issue) {
        // Ownership is checked by issue name, the same name DownloadProcessor records after a
        // download, so a tap after a finished download only shows loja_ja_instalado.
        if (OwnedIssue.isOwned(issue.getName())) {
            Toast.makeText(context, R.string.loja_ja_instalado, Toast.LENGTH_LONG).show();
            return;
        }
        DownloadProcessor.getInstance().download(issue, new CallbackTwo<File, Exception>() {
            @Override
            public void process(File pacote, Exception ex) {
                try {
                    if (ex != null) {
                        // Rethrowing the delivered exception sends download errors into the same
                        // catch as install errors, so both give loja_erro.
                        throw ex;
                    }
                    // The issue's own language, not the device's, is stored with the installed
                    // categories.
                    instala(context, pacote, issue.getLanguage());
                    Toast.makeText(context, R.string.loja_instalado, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.loja_erro, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs on the main thread, where the download callback is delivered.
     */
    private static void instala(Context context, File pacote, String idioma) throws IOException {
        InputStream in = new FileInputStream(pacote);
        try {
            // Each parsed category is inserted on its own with the package's file path, so an
            // exception midway leaves the earlier categories inserted.
            for (Categoria categoria : new ParseXmlReceita(in).getConteudo().getSegmentos()) {
                RepositorioReceita.insereNovoPacoteReceitas(context, categoria, idioma, pacote.getPath());
            }
        } finally {
            // Closed in finally, so a parse failure does not leave the file open.
            in.close();
        }
    }
}
