// Part of the backend stand-in: a tiny PDF writer (PDFBox) shared by the report endpoints.
package standin;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/** Writes a plain A4 PDF: a bold title on the first page, then one text line per entry, paging as needed. */
public final class Pdf {
    /** Serves a PDF the server saved (Data.files, keyed by its path), or an error when none was made. */
    static final Backend.Handler SAVED = r -> {
        byte[] pdf = r.db().files.get(r.path);
        return pdf == null ? Backend.obj("error", true) : new Backend.Raw(pdf, "application/pdf");
    };

    private static final float MARGIN = 50, SIZE = 11, LEADING = 15, TITLE_SIZE = 15;

    private Pdf() {
    }

    /** The PDF bytes of {@code title} followed by {@code lines} (long lines are cut to the page width). */
    public static byte[] lines(String title, List<String> lines) {
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
            PDPageContentStream cs = null;
            float y = 0;
            for (int i = -1; i < lines.size(); i++) {
                if (cs == null || y < MARGIN) {
                    if (cs != null) {
                        cs.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = PDRectangle.A4.getHeight() - MARGIN;
                }
                boolean head = i < 0;
                PDType1Font f = head ? bold : font;
                float size = head ? TITLE_SIZE : SIZE;
                String text = fit(clean(head ? title : lines.get(i)), f, size, width);
                cs.beginText();
                cs.setFont(f, size);
                cs.newLineAtOffset(MARGIN, y);
                cs.showText(text);
                cs.endText();
                y -= head ? 2 * LEADING : LEADING;
            }
            cs.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("PDF could not be written", e);
        }
    }

    /** Keeps only characters the standard Helvetica (WinAnsi) can show; others become '?'. */
    private static String clean(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(s).toCharArray()) {
            b.append(c == '\t' ? ' ' : c < 32 || (c >= 0x7F && c < 0xA0) || c > 0xFF ? '?' : c);
        }
        return b.toString();
    }

    private static String fit(String s, PDType1Font f, float size, float width) throws IOException {
        while (s.length() > 1 && f.getStringWidth(s) / 1000 * size > width) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
