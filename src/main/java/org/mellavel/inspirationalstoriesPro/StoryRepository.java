/*
 * Serves story and chapter text from four parallel tables of 21 rows each, choosing the row by a
 * static story index and the column by a static chapter index. The state must be set in order: the
 * story with setStoryIndex, brought into range by getClampedStoryIndex, then resetChapterIndex,
 * setChapterCount, and finally setChapterIndex for each chapter. The title, slot and topic getters
 * read whatever the shared state holds at the moment of the call. Each lookup splits the row
 * string on colons anew, so nothing is cached and every index change shows on the next call.
 */
package org.mellavel.inspirationalstoriesPro;

/**
 * Static store of the current story (storyIndex) and chapter (chapterIndex); the three
 * colon-separated tables are indexed in parallel by storyIndex and then split and indexed by
 * chapterIndex.
 */
public class StoryRepository {

    /**
     * Starts at 1 rather than 0, so before any setStoryIndex call every getter reads the second
     * row of each table.
     */
    private static int storyIndex = 1;
    /**
     * Starts at 1, so until setChapterCount runs, setChapterIndex accepts only 0 and negative
     * values.
     */
    private static int chapterCount = 1;
    /**
     * Column within the split of the current row; 0 is the first chapter.
     */
    private static int chapterIndex = 0;
    /**
     * Never reassigned in this class, so getLastReadTopicKey always returns lastReadTopic.
     */
    private static String lastReadTopicKey = "lastReadTopic";
    /**
     * Only stored and returned here; nothing in this class acts on it.
     */
    private static boolean restorePosition = false;

    /**
     * Returns the stored index even if setChapterCount later lowered the count below it.
     */
    public static int getChapterIndex() { return chapterIndex; }

    public static void setRestorePosition(boolean restore) { restorePosition = restore; }

    /**
     * Out-of-range indexes (index >= chapterCount) are ignored silently, leaving the previous
     * chapter selected. Negative indexes are not rejected and would make the split lookups throw.
     */
    public static void setChapterIndex(int index) {
        // With chapterCount 7, index 6 is taken, while index 7 leaves the old chapter in place.
        if(index<chapterCount)
            StoryRepository.chapterIndex = index;
    }

    public static String getChapterTitle() {
        // For storyIndex 0 and chapterIndex 2 the row splits into seven headings and the third,
        // What Happened in South Africa?, is returned.
        return chapterTitles[storyIndex].split(":")[chapterIndex];
    }

    /**
     * chapterCount is the only bound setChapterIndex checks. It must not exceed the split length of
     * the current story, or a later chapter lookup can throw ArrayIndexOutOfBoundsException.
     */
    public static void setChapterCount(int count) {
        // Not checked against the tables; for story 0, whose rows split into seven parts, a count
        // of 7 keeps every accepted chapter index in range.
        chapterCount = count;
    }

    public static String getChapterSlot() {
        // Same row and column as getChapterTitle, taken from the slot table; story 0, chapter 2
        // gives ch3.
        return chapterSlots[storyIndex].split(":")[chapterIndex];
    }

    /**
     * Stores any int without bounds checks and leaves chapterIndex and chapterCount untouched, so
     * both still describe the previous story until they are reset and set again.
     */
    public static void setStoryIndex(int index) { storyIndex = index; }

    public static String getTopicTitle() {
        // Short label from the topic table at the same position; story 0, chapter 2 gives In
        // Africa. Because titles and topics are separate strings, both rows must list chapters in
        // the same order.
        return topicList[storyIndex].split(":")[chapterIndex];
    }

    /**
     * Clamps storyIndex into [0, personNames.length-1] and writes it back. For 21 names, 25
     * becomes 20 and -3 becomes 0. The other getters do no clamping, so they can throw until this
     * has run.
     */
    public static int getClampedStoryIndex() {
        // Clamping against personNames covers the other three tables too, because all four hold 21
        // rows.
        if (storyIndex < 0) {
            storyIndex = 0;
        } else if (storyIndex >= personNames.length) {
            storyIndex = personNames.length-1;
        }

        return storyIndex;
    }

    public static String[] getChapterTitles() {
        // String.split returns a new array each call, so changing the result leaves the table
        // unchanged; its length is the row's chapter count, 11 for story 1.
        return chapterTitles[storyIndex].split(":");
    }

    public static String getLastReadTopicKey() {
        return lastReadTopicKey;
    }

    public static String getPersonName() {
        // Reads only storyIndex, so unlike the chapter getters it does not depend on chapterIndex.
        return personNames[storyIndex];
    }

    public static int getChapterCount() {
        // Returns the last value given to setChapterCount, not a count taken from the tables, so
        // it matches getChapterTitles().length only when it was set from that length.
        return chapterCount;
    }

    public static boolean shouldRestorePosition() {
        // False until setRestorePosition is called with true.
        return restorePosition;
    }

    /**
     * Call when switching stories; a chapterIndex left from a longer story can be past the end of
     * the new one.
     */
    public static void resetChapterIndex() {
        // Chapter 0 exists in every story, since every row is non-empty and splits into at least
        // one part.
        chapterIndex = 0;
    }

    /**
     * Row i of each of the four tables belongs to the same story, so all four must keep the same
     * order and length.
     */
    private static String[] personNames = {
            "Mahatma Gandhi", "Abraham Lincoln", "Leonardo Da Vinci", "Lance Armstrong", "Julian Assange",
            "Mangal Pandey", "Jesus Christ", "Steve Jobs", "Sachin Tendulkar", "Stephen Hawking",
            "Ahmad Shah Massoud", "Nick Vijucic", "Adolf Hitler", "Alexander The Great", "Dhirubhai Ambani",
            "Edmund Hillary and Tenzing Norgay", "J K Rowling", "Alqaeda", "Malala Yousafzai",
            "Secret - Find it out in the app", "Che Guevara"
    };

    /**
     * Full chapter headings, separated only by colons; a heading cannot contain a colon without
     * splitting into two chapters, while commas, dashes and parentheses stay inside one heading.
     */
    private static String[] chapterTitles = {
            "Overview:Childhood Stories:What Happened in South Africa?:Fight For Indian Freedom:Who dared to Kill him?:Values lost:Gandhiji's Values In Todays India",
            "Overview:Childhood:Law career:His marriage and political career:Path to the WHITE HOUSE - From 1854:Lincoln'Douglas debates - A House Divided Speech:1860 Presidential nomination and campaign:Presidency and American Civil war:Gettysburg Address and re-election:Assassination:Weird Lincoln and Kennedy Similarities",
            "Overview:Childhood:Verrocchio's workshop, 1466.76, leaving him behind:Professional career:Sexual life-Through the eyes of Biographers:Diverse Interests:Assistants and Pupils:Paintings:Observations and Inventions:The Legend of Leonardo:Last years:Interesting facts about Leonardo Da Vinci:Sayings",
            "About Him:Cancer:I didn't fight alone:He proved it on the Field as well:Comeback after retirement to spread cancer awareness:Doping??:Allegations and Investigations:Enough is Enough:UCI Response and other reactions:It has been difficult:Tweets and reactions on Armstrong:Work, other than Cycling:Family and Personal Life:Popular Sayings:Post Cancer:Videos:The Confession",
            "Julian Assange Introduction:Early Life:Career:Assange's Life Since WikiLeaks:The WikiLeaks:Reactions of people around the world, support and criticism - part1:Reactions from different parts of the world, Support and Criticism-Part2:Official Reactions:Timeline - sexual allegations against Assange in Sweden:Why should not freedom of press apply to WikiLeaks?:Interesting facts about Assange:They said it:Videos",
            "Description:Reason of Revolt:The Ultimate Moment (1857):Pandey's Trial:Spirit of Freedom After Mangal Pandey's Execution:Video",
            "Overview:The birth of Jesus:Return to Israel and Baptism:Miracles:Jesus Teaches Nicodemus:John testifying Jesus again- He must be greater than me.:Jesus Talks With a Samaritan Woman:Jesus heals an official's son after leaving Samaritan:Declaration of being the God and Rejection by the crowd:Confession of Peter and Transfiguration:Final entry into Jerusalem:The Parable of the Two Sons:The Last Supper:The Kiss of Judas:Peter denies knowing Jesus:Trials by the Sanhedrin, Herod and Pilate:Crusification:Resurrection and ascension:The Return of Jesus:Religious views:Jesus a Reincarnation of Krishna?:Conclusion:Sayings",
            "Introduction:Early life:The Apple Evolution:Base of Apple future:Got 'pinkslip' in the company he co-founded:How he become Nadir?:The return to Apple:The new Strategy - Lifesavers of the Apple:And when 'Apple Computer Inc' became 'Apple Inc', the Mobile world changed:His Reputation, Secrets and The Stanford Speech:Health problems and Final moments:Famous Quotes",
            "Overview:Childhood and Early days:International career and the year 1998:His emotions and values after 1998:Journey from famous 2003 world cup to disappointing 2007 world cup:Return to his old form and the great 200 Inning:The 2011 World Cup:Sachin 100 X 100:Other legends on Sachin:Controversies:Tendulkar's achievements and world records, a long list:The Fan following:Sachin Tendulkar - A great human being:Interesting Videos",
            "Introduction:From childhood to teenage:Illness:Research on Black hole:A Brief History of Time:Stephen Hawking, Death and God:Space Travel and Existence of Extraterrestrial life:Further Fame and Awards",
            "Overview:Massoud's Early and Personal life:The platform for Guerrila war and Rebel against Soviet supported Communist power:Resistance Against Soviet Union (1979-1989):When Massoud met Taliban unarmed, like a Lion:Massoud's assassination and connection with 9/11, US attack:9/11-US attack:National Hero",
            "About Him:Early life and tough phases of life:Career:And he married too...:Videos",
            "Overview:Hitler's Birthplace:World war I and Entry into politics:The Beer Hall Putsch - 1923:Appointment as chancellor:Hitler's power and Nazification:The Re-militarisation of the Rhineland:World War II:Path to defeat:Defeat and Death:Hitler's Last Will:Strange Facts About Hitler",
            "Overview:Childhood:Victories as Prince and Assassination of Philip II:Greek Rebellions and The Battle of Granicus:Campaigns in Asia Minor:Alexander in Egypt:The battle of Gaugamela and Greek Rebellion:The March on India - Alexander vs Porus:Return to persia and Alexander's Death:After Alexander:Physical Appearance",
            "Introduction:About Him:Early life and his career at Aden:Post Aden, in India:Diversification:Final moments:Awards and Recognition",
            "Overview:Early days and Mountaineering:On Everest- The journey to reach to the top of the world:Who's first feet on everest? Tenzing or Hillary?:After Averest:Sir Hillary's Philanthropy and Public Recognition",
            "Overview:Early Life:Struggle & Success:A Worth Breakthrough:The Book:The Casual Vacancy:Films:Awards & Honours",
            "Overview:How did Al-Qaeda started:Osama bin Laden:Formation and Structuring of Al-Qaida:Life in Sudan and Return to Afghanistan:Timeline of Al-Qaeda Attacks, Part-1:Timeline of Al-qaeda Attacks, part-2:The final preparations to capture Laden:Execution:The ultimate Moment @ Laden's mansion:Pakistan Exposed:Tracking Bin Laden's Hideout:The female CIA agent:Face the truth:Bin Laden's Quotes:Videos",
            "Overview:Her First BBC Blog:Post Taliban's Edict:The Struggle Continued:How she got noticed by Taliban:Who is Malala?:Post murder attempt:World's Reaction:Pakistan failed yet again:Continued activism at International Forum:Malala Day:The Nobel Peace Prize:Videos:",
            "Overview:First march towards success and failure:The words of wisdom:Career at Osaka Light Company:Biggest Risk:A  marketing lesson, he learned too quickly:Company's growth amidst and post war - 1:Company's growth amidst and post war - 2:Awards, Honours and Death:Famous Quotes:His ultimate character:Videos",
            "Introduction:Early Life and Interests:The Motor cycle Journey:Guatemala, Arbenz and United Fruit:Mexico:Cuban Revolution:Land Reform and Literacy:Bay of Pigs Invasion:Che Guevara Disappeared:Mission Bolivia:No Support, Capture, and Death:He Is Still Alive:His Quotes:His Letters:Quotes On Guevara:Videos"
    };

    /**
     * Slot names per chapter. String.split drops trailing empty strings, so the trailing colon on
     * rows 18 and 19 adds no empty chapter, and row 18 still splits into 13 parts.
     */
    private static String[] chapterSlots = {
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13:ch14:ch15:ch16:ch17",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13",
            "ch1:ch2:ch3:ch4:ch5:ch6",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13:ch14:ch15:ch16:ch17:ch18:ch19:ch20:ch21:ch22:ch23",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13:ch14",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8",
            "ch1:ch2:ch3:ch4:ch5",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7",
            "ch1:ch2:ch3:ch4:ch5:ch6",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13:ch14:ch15:ch16",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13:",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:",
            "ch1:ch2:ch3:ch4:ch5:ch6:ch7:ch8:ch9:ch10:ch11:ch12:ch13:ch14:ch15:ch16"
    };


    /**
     * Short chapter labels, indexed like chapterTitles; the trailing colon on row 18 is likewise
     * discarded by split.
     */
    private static String[] topicList = {
            "Overview:Childhood:In Africa:Freedom:Assassination:Values lost:India Today",
            "Overview:Childhood:Law career:Political career:Path to the WHITE HOUSE:A House Divided Speech:Presidential nomination:American Civil war:Gettysburg Address:Assassination:Lincoln and Kennedy",
            "Overview:Childhood:Verrocchio's workshop:Professional career:Sexual life:Diverse Interests:Assistants and Pupils:Paintings:Inventions:The Legend of Leonardo:Last years:Interesting facts:Sayings",
            "About Him:Cancer:I didn't fight alone:On the field:After retirement:Doping??:Investigations:Enough is enough:UCI Response:It has been difficult:Tweets on Armstrong:Other than cycling:Personal Life:Sayings:Post Cancer:Videos:The Confession",
            "Introduction:Early Life:Career:Life Since WikiLeaks:WikiLeaks:Support and criticism:Criticism-Part2:Official Reactions:Timeline:Not freedom of press:Interesting facts:They said it:Videos:The Confession",
            "Description:Reason of Revolt:Ultimate Moment:Pandey's Trial:After Pandey's Execution:Video",
            "Overview:Birth of Jesus:Baptism:Miracles:Nicodemus:John testifying Jesus:Samaritan Woman:Saving official's son:Being the God:Transfiguration:Final entry into Jerusalem:The Parables:The Last Supper:The Kiss of Judas:Peter's denial:Jesus' trial:Crusification:Resurrection:The Return of Jesus:Religious views:Reincarnation of Krishna?:Conclusion:Sayings",
            "Overview:Early life:Apple:Apple's future:Got 'pinkslip':Nadir:Return to Apple:New Strategy:Apple Inc.:Secrets:Health Problems:Quotes",
            "Overview:Childhood:International Career:After 1998:Injury:Return to old Form:2011 World cup:100 X 100:Other legends on Sachin:Controversies:Achievements:Fan following:Being Human:Videos",
            "Overview:Childhood:Illness:Black Hole:History of Time:Universe:Space Travel:Awards",
            "Overview:Early life:Guerrila war:Resistance Against Soviet Union:He met Taliban:Assassination:9/11-US attack:National Hero",
            "About Him:Tough phases:Career:Marriage:Videos",
            "Overview:Hitler's Birthplace:World war I:The Beer Hall Putsch:As a Chancellor:Hitler's power:Re-militarisation:World War II:Path to defeat:Defeat and Death:Hitler's Will:Strange Facts",
            "Overview:Childhood:Victories as Prince:Greek Rebellions:Asia Minor:Egypt:Gaugamela:March on India:Alexander's Death:After Alexander:Physical Appearance",
            "Overview:About him:Early life:Post Aden:Diversification:Final Moments:Awards",
            "Overview:Mountaineering:On Everest:Who's first feet on everest:After Averest:Public Recognition",
            "Overview:Early Life:Struggle & Success:A Worth Breakthrough:The Book:The Casual Vacancy:Films:Honours",
            "Overview:Al-Qaeda started:Osama bin Laden:Formation of Al-Qaida:Life in Sudan:Attacks, Part-1:Attacks, part-2:capture Laden:Execution:Laden's mansion:Pakistan Exposed:Laden's Hideout:The female CIA agent:Face the truth:Laden's Quotes:Videos",
            "Overview:Her First BBC Blog:Post Taliban's Edict:The Struggle Continued:How she got noticed by Taliban:Who is Malala?:Post murder attempt:World's Reaction:Pakistan failed yet again:Continued activism at International Forum:Malala Day:The Nobel Peace Prize:Videos:",
            "Overview:First March Towards Success And Failure:The Words of Wisdom:Career at Osaka Light Company:Biggest Risk:A Marketing Lesson, He Learned Too Quickly:Company's Growth Amidst and Post War - 1:Company's Growth Amidst and Post War - 2:Awards, Honours and Death:Famous Quotes:His Company's Culture:Videos",
            "Introduction:Early Life and Interests:The Motor cycle Journey:Guatemala, Arbenz and United Fruit:Mexico:Cuban Revolution:Land Reform and Literacy:Bay of Pigs Invasion:Che Guevara Disappeared:Mission Bolivia:No Support, Capture, and Death:He Is Still Alive:His Quotes:His Letters:Quotes On Guevara:Videos"
    };
}
