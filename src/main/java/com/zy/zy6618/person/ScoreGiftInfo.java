/*
 * Plain holder for one score gift entry, keeping its name, id, image URL, score and exchange date
 * as strings.
 */
package com.zy.zy6618.person;

public class ScoreGiftInfo
{
    /**
     * Every field stays null until its setter is called.
     */
    private String name;
    private String id;
    private String imageUrl;
    private String score;
    /**
     * Kept as the string it was given, with no date parsing or format check.
     */
    private String exchangeDate;


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getExchangeDate()
    {
        return exchangeDate;
    }

    public void setExchangeDate(String exchangeDate)
    {
        this.exchangeDate = exchangeDate;
    }
}
