/*
 * Holds one help line, whose text starts as an empty string.
 */
package app.ixritra.task;

/**
 * AI 포토북 만드는 동안 보여 주는 도움말 한 줄.
 */
public class BaseActivity2 {

    public String text = "";
}
