/*
 * Reads the sample book's files from the test resources and checks ArticleParse and CatalogParse
 * on them. Article files are encrypted, and AESCryptArticle takes a key tied to the file name.
 * Only the matching key yields xml, which then parses into ArticleBean items. The catalog is plain
 * xml that parses into CatalogBean items with their layer.
 */
package com.elnelio.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnelio.reader.ArticleBean;
import com.elnelio.reader.catalog.CatalogBean;
import com.elnelio.unity.AESCryptArticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The book's files as the reader reads them: the encrypted articles of xml/ and the catalog. */
@RunWith(RobolectricTestRunner.class)
public class BookParseTest {

    /**
     * Loads one file of the sample book into memory; for a missing name getResourceAsStream
     * returns null, so transferTo fails with a NullPointerException.
     */
    private static byte[] bytes(String name) throws Exception {
        try (InputStream in = BookParseTest.class.getResourceAsStream("/com/elnelio/reader/book/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void anArticleIsDecryptedWithItsFileNameAndParsed() throws Exception {
        // File 1_1 opens with its own name followed by zeros up to 16 characters.
        String xml = new AESCryptArticle("1_10000000000000").decrypt(bytes("xml/1_1"));
        // Ids take the form CHP plus the article's sequence number; the identifier is the eisbn
        // with the number in brackets.
        List<ArticleBean> articles = ArticleParse.getInstance().readFromXml(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), 1);

        assertEquals(1, articles.size());
        ArticleBean first = articles.get(0);
        assertEquals("CHP1", first.id);
        assertEquals(1, first.type);
        assertEquals("第一章 绪论", first.title);
        assertEquals("9787117000011 (1)", first.identifier);
        assertTrue(first.content.contains("内科学"));
    }

    @Test
    public void anEmptySequenceNumberKeepsTheArticlesAfterIt() throws Exception {
        // The first article's Sequence_Number is empty; parsing goes on, both articles are kept,
        // and the second still gets CHP2 from its own number.
        String xml = "<book><article><Sequence_Number></Sequence_Number><title>前言</title></article>"
                + "<article><Sequence_Number>2</Sequence_Number><title>第二章</title></article></book>";
        List<ArticleBean> articles = ArticleParse.getInstance().readFromXml(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), 1);

        assertEquals(2, articles.size());
        assertEquals("CHP2", articles.get(1).id);
    }

    @Test
    public void anotherFilesKeyDoesNotOpenAnArticle() throws Exception {
        try {
            // The key of file 2_1 makes decrypt throw instead of returning unreadable text, so a
            // caller can tell a wrong key by the exception.
            new AESCryptArticle("2_10000000000000").decrypt(bytes("xml/1_1"));
            fail("decrypted with the wrong key");
        } catch (Exception expected) {
            // the reader counts such a file as unreadable and goes on with the others
        }
    }

    @Test
    public void theCatalogListsItsItemsWithTheirLayer() throws Exception {
        // The catalog is read without decryption; layer gives an item's depth, 1 for a chapter,
        // and type is kept apart from it.
        List<CatalogBean> items = CatalogParse.getInstance().readFromXml(new ByteArrayInputStream(bytes("book_catalog.xml")));

        assertEquals(2, items.size());
        assertEquals("CHP2", items.get(1).id);
        assertEquals("第二章 呼吸系统疾病", items.get(1).content);
        assertEquals(1, items.get(1).layer);
        assertEquals(1, items.get(1).type);
    }
}
