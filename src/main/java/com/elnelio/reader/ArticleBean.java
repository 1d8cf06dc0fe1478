/*
 * Holds a record in public fields, with equality and hashing based only on id, eisbn and type.
 */
package com.elnelio.reader;

import com.elnelio.common.utils.StringUtils;

import java.util.Objects;

public class ArticleBean {
    public String id;

    public String title;

    public String eisbn;

    public String identifier;

    public int type;

    public String content;

    public int count = 0;

    public String pageNum2;

    public String belongTitle;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArticleBean)) return false;
        ArticleBean that = (ArticleBean) o;
        // Two beans match when id, eisbn and type agree, even if title, content or count differ.
        return StringUtils.equals(id,that.id)&&
                StringUtils.equals(eisbn,that.eisbn)&&
                this.type == that.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans hash alike.
        return Objects.hash(id, eisbn, type);
    }
}
