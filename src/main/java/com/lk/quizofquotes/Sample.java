/*
 * Holds one quote with its author and its position in a raw file; the three values are set once by
 * the constructor and only read after that.
 */
package com.lk.quizofquotes;

/**
 * One quote drawn from a raw file: its index in that file's array, the quote and its author.
 */
public class Sample
{
	private int mId;
	private String mQuote;
	private String mAuthor;

	public Sample(int id, String quote, String author)
	{
		mId = id;
		mQuote = quote;
		mAuthor = author;
	}

	public int getId()
	{
		return mId;
	}

	public String getQuote()
	{
		return mQuote;
	}

	public String getAuthor()
	{
		return mAuthor;
	}
}
