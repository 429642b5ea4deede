package com.bralalio.corona.commons.loc;

/**
 * Counts of files and of their code, comment and blank lines; add sums another result in.
 */
public class LoCResult {

    private long files;
    private long codeLines;
    private long commentLines;
    private long blankLines;

    public LoCResult() {
    }

    public LoCResult(long files, long codeLines, long commentLines, long blankLines) {
        this.files = files;
        this.codeLines = codeLines;
        this.commentLines = commentLines;
        this.blankLines = blankLines;
    }

    public synchronized void add(LoCResult other) {
        files += other.files;
        codeLines += other.codeLines;
        commentLines += other.commentLines;
        blankLines += other.blankLines;
    }

    public long getFiles() {
        return files;
    }

    public long getCodeLines() {
        return codeLines;
    }

    public long getCommentLines() {
        return commentLines;
    }

    public long getBlankLines() {
        return blankLines;
    }

    @Override
    public String toString() {
        return "LoCResult [files=" + files + ", codeLines=" + codeLines + ", commentLines=" + commentLines
                + ", blankLines=" + blankLines + "]";
    }
}
