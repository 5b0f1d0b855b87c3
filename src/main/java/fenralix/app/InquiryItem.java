/*
 * Plain holder for one inquiry type parsed from the type-list reply.
 */
package fenralix.app;

/**
 * 문의 유형 항목
 */
public final class InquiryItem {
	
	public int inquiryMode;
	public String inquiryType;
	public String content;

}
