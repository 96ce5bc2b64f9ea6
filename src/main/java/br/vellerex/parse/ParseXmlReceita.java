/*
 * Parses the whole stream in the constructor and keeps the result for getConteudo. A pull-parser
 * loop looks only at start tags and tracks the current category and the current recipe. A segmento
 * opens a new category, a receita is appended to the latest category, and ingredientes and preparo
 * fill the latest recipe. Nesting is not checked; only the order in the document matters.
 */
package br.vellerex.parse;

import android.util.Xml;

import br.vellerex.model.Categoria;
import br.vellerex.model.Conteudo;
import br.vellerex.model.Receita;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a receitas XML: conteudo, its segmento elements, and in each its receita elements, whose
 * ingredientes and preparo are child elements and whose other fields are attributes.
 */
public class ParseXmlReceita {

    private final Conteudo conteudo = new Conteudo();

    public ParseXmlReceita(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // These carry the latest element of each kind across iterations. The XML must
            // therefore open a segmento before its receita elements, and a receita before its
            // ingredientes and preparo.
            Categoria segmento = null;
            Receita receita = null;
            // Starts from the current START_DOCUMENT event, so the first next() moves onto the
            // root element.
            for (int evento = parser.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = parser.next()) {
                // End tags and text events are skipped; text is read only through nextText below.
                if (evento != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("segmento".equals(tag)) {
                    segmento = new Categoria();
                    // Integer.parseInt throws NumberFormatException on a missing or non-numeric
                    // id, and the catch below does not turn that unchecked exception into an
                    // IOException.
                    segmento.setIdSegmento(Integer.parseInt(parser.getAttributeValue(null, "id")));
                    segmento.setNome(parser.getAttributeValue(null, "nome"));
                    segmento.setImagem(parser.getAttributeValue(null, "imagem"));
                    segmento.setIdLoja(parser.getAttributeValue(null, "idLoja"));
                    segmento.setDescricao(parser.getAttributeValue(null, "descricao"));
                    conteudo.getSegmentos().add(segmento);
                } else if ("receita".equals(tag)) {
                    receita = new Receita();
                    receita.setIdReceita(Long.parseLong(parser.getAttributeValue(null, "id")));
                    receita.setTitulo(parser.getAttributeValue(null, "titulo"));
                    receita.setThumb(parser.getAttributeValue(null, "thumb"));
                    receita.setDificuldade(parser.getAttributeValue(null, "dificuldade"));
                    receita.setTempopreparo(parser.getAttributeValue(null, "tempopreparo"));
                    receita.setRendimento(parser.getAttributeValue(null, "rendimento"));
                    receita.setCredito(parser.getAttributeValue(null, "credito"));
                    receita.setCulinarista(parser.getAttributeValue(null, "culinarista"));
                    receita.setCategoria(parser.getAttributeValue(null, "categoria"));
                    // The attribute is required and must be a whole number: "250" gives 250, while
                    // "250.5" throws.
                    receita.setCaloria(Long.parseLong(parser.getAttributeValue(null, "caloria")));
                    segmento.getReceitas().add(receita);
                } else if ("ingredientes".equals(tag)) {
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the loop's next() continues past it.
                    receita.setIngredientes(parser.nextText());
                } else if ("preparo".equals(tag)) {
                    receita.setPreparo(parser.nextText());
                }
            }
        } catch (XmlPullParserException e) {
            // Parser errors are rethrown as IOException, so callers handle one checked exception
            // type.
            throw new IOException(e);
        }
    }

    public Conteudo getConteudo() {
        return conteudo;
    }
}
