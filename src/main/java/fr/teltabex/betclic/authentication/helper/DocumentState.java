/*
 * Serializable pair of a file path and a document type string. DocumentStateManager parses the
 * type with Integer.valueOf, so the type must be a decimal integer such as "3".
 */
package fr.teltabex.betclic.authentication.helper;

import java.io.Serializable;

public class DocumentState implements Serializable {
    private String filePath;
    private String documentType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "DocumementState [filePath=" + filePath + ", documentType=" + documentType + "]";
    }
}
