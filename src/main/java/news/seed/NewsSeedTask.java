/*
 * Seeds the content provider with four category rows and 94 news-source rows, then opens the main
 * screen. AsyncTask runs doInBackground on a worker thread, which calls doSeed and so
 * seedDatabase. The null result then reaches onPostExecute on the main thread, which calls
 * launchMainActivity to start MainActivity and finish the launching activity. seedDatabase
 * bulk-inserts the categories first and then every news row in a second bulkInsert, and the
 * provider runs each batch as one transaction. Without a network connection nothing is written,
 * yet the main screen still opens.
 */
package news.seed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.newsusa.R;
import com.sybelix.activities.MainActivity;
import com.sybelix.database.NewsContract;

import utils.ConnectivityUtil;

import java.util.Vector;

/**
 * A raw AsyncTask, so doInBackground and onPostExecute take and return Object, and the typed work
 * is handed to doSeed and launchMainActivity.
 */
public class NewsSeedTask extends AsyncTask {

    /**
     * Used for string resources, the content resolver and starting activities. It must be an
     * Activity, because launchMainActivity casts it to finish it.
     */
    private final Context context;

    public NewsSeedTask(Context activity) {
        context = activity;
    }

    /**
     * Runs on the worker thread. With a connection it writes 4 category rows and then 94 news rows
     * (60 newspapers, 11 sports, 15 magazines, 8 international). Without one it returns without
     * touching the provider.
     */
    private void seedDatabase() {
        // Collects the rows of all four news groups, so they reach the provider in a single
        // bulkInsert and thus a single transaction.
        Vector<ContentValues> cVVector = new Vector<>();

        // Checked once. The result decides whether anything is written; onPostExecute opens the
        // main screen either way.
        boolean hasInternetConnection = ConnectivityUtil.isConnected(context);

        if (hasInternetConnection) {
            // CATEGORY VALUES
            Vector<ContentValues> cVCategoryVector = new Vector<>();

            // A category row carries only a name. The numeric categories value on each news row is
            // set separately in the make*Values helpers; the categories go in the order of those
            // codes, so their ids 1 to 4 match them.
            cVCategoryVector.add(makeCategoryValues(context.getString(R.string.action_newspaper)));
            // The remaining categories follow in code order 2, 3 and 4, after the newspaper
            // category added just above.
            cVCategoryVector.add(makeCategoryValues(context.getString(R.string.action_sports)));
            cVCategoryVector.add(makeCategoryValues(context.getString(R.string.action_magazine)));
            cVCategoryVector.add(makeCategoryValues(context.getString(R.string.action_international)));

            // bulkInsert takes an array, so the Vector is copied into one of exactly its size, 4
            // here.
            ContentValues[] cvCategoryArray = new ContentValues[cVCategoryVector.size()];
            cVCategoryVector.toArray(cvCategoryArray);

            // Inserted before any news row in its own transaction; the count bulkInsert returns is
            // not checked.
            context.getContentResolver().bulkInsert(NewsContract.CategoriesTable.categoriesUri, cvCategoryArray);

            // NEWSPAPERS VALUES

            cVVector.add(makeNewspaperValues("The Wall Street Journal", "https://www.wsj.com/", "wall"));
            // Newspaper rows: each gets category code 1, favorite 0, and an image name that
            // NewsAdapter.loadIcon later resolves as a drawable resource.
            cVVector.add(makeNewspaperValues("USA Today", "http://www.usatoday.com/", "usatoday"));
            cVVector.add(makeNewspaperValues("The Washington Post", "https://www.washingtonpost.com/", "wash"));
            cVVector.add(makeNewspaperValues("BBC", "http://www.bbc.com/", "bbc"));
            cVVector.add(makeNewspaperValues("NY Daily News", "http://www.nydailynews.com/", "nydailynews"));
            cVVector.add(makeNewspaperValues("NY Times", "https://mobile.nytimes.com/", "ny"));
            cVVector.add(makeNewspaperValues("NY Post", "https://nypost.com/", "nypost"));
            cVVector.add(makeNewspaperValues("Mercury News", "https://www.mercurynews.com/", "mercurynews"));
            cVVector.add(makeNewspaperValues("Los Angeles Times", "http://www.latimes.com/", "latimes"));
            cVVector.add(makeNewspaperValues("Chicago Sun Times", "https://chicago.suntimes.com/",  "suntimes"));
            cVVector.add(makeNewspaperValues("Denver Post", "https://www.denverpost.com/", "denverpost"));
            cVVector.add(makeNewspaperValues("Chicago Tribune", "http://www.chicagotribune.com/", "chicagotribune"));
            cVVector.add(makeNewspaperValues("Dallas News", "https://www.dallasnews.com/", "dallasnews"));
            cVVector.add(makeNewspaperValues("Newsday", "https://www.newsday.com/", "newsday"));
            cVVector.add(makeNewspaperValues("Chron", "https://www.chron.com/", "chron"));
            cVVector.add(makeNewspaperValues("The Boston Globe", "http://www.bostonglobe.com/", "boston"));
            cVVector.add(makeNewspaperValues("The Miami Herald", "http://www.miamiherald.com/", "miami"));
            cVVector.add(makeNewspaperValues("The New Yorker", "http://www.newyorker.com/", "yorker"));
            cVVector.add(makeNewspaperValues("MarketWatch", "http://www.marketwatch.com/", "market"));
            cVVector.add(makeNewspaperValues("The Economist", "http://www.economist.com/", "theeco"));
            cVVector.add(makeNewspaperValues("Bloomberg", "https://www.bloomberg.com/", "bloom"));
            cVVector.add(makeNewspaperValues("Financial Times", "http://www.ft.com/", "financial"));
            cVVector.add(makeNewspaperValues("Time", "http://time.com/", "time"));
            cVVector.add(makeNewspaperValues("Washington Times", "https://www.washingtontimes.com/", "washingtontimes"));
            cVVector.add(makeNewspaperValues("The Guardian", "http://www.theguardian.com/", "guardian"));
            cVVector.add(makeNewspaperValues("CNN", "https://edition.cnn.com/", "cnn"));
            cVVector.add(makeNewspaperValues("Business Insider", "http://www.businessinsider.com/", "insider"));
            cVVector.add(makeNewspaperValues("Azcentral", "https://www.azcentral.com/", "azcentral"));
            cVVector.add(makeNewspaperValues("AJC", "https://www.ajc.com/", "ajc"));
            cVVector.add(makeNewspaperValues("Baltimore Sun", "http://www.baltimoresun.com/", "baltimoresun"));
            cVVector.add(makeNewspaperValues("Charlotte Observer", "http://www.charlotteobserver.com/", "charlotteobserver"));
            cVVector.add(makeNewspaperValues("Cleveland", "https://www.cleveland.com/", "cleveland"));
            cVVector.add(makeNewspaperValues("Dispatch", "http://www.dispatch.com/", "dispatch"));
            cVVector.add(makeNewspaperValues("Tampa Bay Times", "http://www.tbo.com/", "tbo"));
            cVVector.add(makeNewspaperValues("Star Tribune", "http://www.startribune.com/", "startribune"));
            cVVector.add(makeNewspaperValues("Free Press", "https://www.freep.com/", "freep"));
            cVVector.add(makeNewspaperValues("Star Telegram", "http://www.star-telegram.com/", "star"));
            cVVector.add(makeNewspaperValues("Star Advertiser", "http://www.staradvertiser.com/", "staradvertiser"));
            cVVector.add(makeNewspaperValues("Indy Star", "https://www.indystar.com/", "indystar"));
            cVVector.add(makeNewspaperValues("Kansas City Star", "http://www.kansascity.com/", "kansascity"));
            cVVector.add(makeNewspaperValues("Review Journal", "https://www.reviewjournal.com/", "reviewjournal"));
            cVVector.add(makeNewspaperValues("Courier Journal", "https://www.courier-journal.com/", "courier"));
            cVVector.add(makeNewspaperValues("Journal Sentinel", "https://www.jsonline.com/", "jsonline"));
            cVVector.add(makeNewspaperValues("NJ", "http://www.nj.com/", "nj"));
            cVVector.add(makeNewspaperValues("NewsOk", "https://newsok.com/", "newsok"));
            cVVector.add(makeNewspaperValues("OC Register", "https://www.ocregister.com/", "ocregister"));
            cVVector.add(makeNewspaperValues("Orlando Sentinel", "http://www.orlandosentinel.com/", "orlandosentinel"));
            cVVector.add(makeNewspaperValues("Philly", "http://www.philly.com/", "philly"));
            cVVector.add(makeNewspaperValues("Pittsburgh Post Gazette", "http://www.post-gazette.com/", "gazette"));
            cVVector.add(makeNewspaperValues("Oregon Live", "http://www.oregonlive.com/", "oregonlive"));
            cVVector.add(makeNewspaperValues("Rocky Mountain News", "http://rockymountainnews.com/", "rockymountainnews"));
            cVVector.add(makeNewspaperValues("The Sacramento Bee", "http://www.sacbee.com/", "sacbee"));
            cVVector.add(makeNewspaperValues("My San Antonio", "https://www.mysanantonio.com/", "mysanantonio"));
            cVVector.add(makeNewspaperValues("San Diego Union Tribune", "http://www.sandiegouniontribune.com/", "sandiegouniontribune"));
            cVVector.add(makeNewspaperValues("San Francisco Gate", "https://www.sfgate.com/", "sfgate"));
            cVVector.add(makeNewspaperValues("Seattle Times", "https://www.seattletimes.com/", "seattletimes"));
            cVVector.add(makeNewspaperValues("Sun Sentinel", "http://www.sun-sentinel.com/", "sun"));
            cVVector.add(makeNewspaperValues("Saint Louis Post Dispatch", "http://www.stltoday.com/", "stltoday"));
            cVVector.add(makeNewspaperValues("Twin Cities", "https://www.twincities.com/", "twincities"));
            cVVector.add(makeNewspaperValues("Tampa Bay", "http://www.tampabay.com/", "tampabay"));

            //SPORTS VALUES

            cVVector.add(makeSportsValues("ESPN", "www.espn.com", "espn"));
            // Sports rows: category code 2, built by makeSportsValues with the same columns as the
            // newspaper rows.
            cVVector.add(makeSportsValues("NFL", "https://www.nfl.com/", "nfl"));
            cVVector.add(makeSportsValues("Sports Illustrated", "https://www.si.com/", "si"));
            cVVector.add(makeSportsValues("Sporting News", "http://www.sportingnews.com/", "sportingnews"));
            cVVector.add(makeSportsValues("NBC Sports", "https://www.nbcsports.com/", "nbcsports"));
            cVVector.add(makeSportsValues("FOX Sports", "https://www.foxsports.com/", "foxsports"));
            cVVector.add(makeSportsValues("CBS Sports", "https://www.cbssports.com/", "cbssports"));
            cVVector.add(makeSportsValues("USA Today Images", "http://www.usatsimg.com/", "usatsimg"));
            cVVector.add(makeSportsValues("Goal", "http://www.goal.com/en-us", "goal"));
            cVVector.add(makeSportsValues("The Big Lead", "https://thebiglead.com/", "thebiglead"));
            cVVector.add(makeSportsValues("USA Today HSS", "http://usatodayhss.com/", "usatodayhss"));

            // MAGAZINES VALUES

            cVVector.add(makeMagazineValues("Futures", "http://www.futuresmag.com/", "futuresmag"));
            // Magazine rows: category code 3.
            cVVector.add(makeMagazineValues("HBR", "https://hbr.org/", "hbr"));
            cVVector.add(makeMagazineValues("National Geographic", "https://www.nationalgeographic.com/", "nationalgeographic"));
            cVVector.add(makeMagazineValues("AARP", "https://www.aarp.org/magazine/", "aarp"));
            cVVector.add(makeMagazineValues("Better Homes & Gardens", "https://www.bhg.com/", "bhg"));
            cVVector.add(makeMagazineValues("Good House Keeping", "https://www.goodhousekeeping.com/", "goodhousekeeping"));
            cVVector.add(makeMagazineValues("Family Circle", "https://www.familycircle.com/", "familycircle"));
            cVVector.add(makeMagazineValues("Womans Day", "https://www.womansday.com/", "womansday"));
            cVVector.add(makeMagazineValues("Readers Digest", "http://www.readersdigest.ca/", "readersdigest"));
            cVVector.add(makeMagazineValues("TMZ", "http://www.tmz.com/", "tmz"));
            cVVector.add(makeMagazineValues("E Online", "http://www.eonline.com/", "eonline"));
            cVVector.add(makeMagazineValues("Vogue", "http://www.vogue.com/magazine/", "vogue"));
            cVVector.add(makeMagazineValues("Rolling Stone", "http://www.rollingstone.com/", "rolling"));
            cVVector.add(makeMagazineValues("People", "http://www.people.com/", "people"));
            cVVector.add(makeMagazineValues("Forbes", "https://www.forbes.com", "forbes"));

            // INTERNATIONAL VALUES

            cVVector.add(makeInternationalValues("The Times", "http://www.thetimes.co.uk/", "times"));
            // International rows: category code 4. Names with accented letters are stored as
            // given.
            cVVector.add(makeInternationalValues("The Telegraph", "http://www.telegraph.co.uk/", "telegraph"));
            cVVector.add(makeInternationalValues("El Mundo", "http://www.elmundo.es/", "elmundo"));
            cVVector.add(makeInternationalValues("Welt", "http://www.welt.de/", "welt"));
            cVVector.add(makeInternationalValues("The Daily Mail", "http://www.dailymail.co.uk/", "dailymail"));
            cVVector.add(makeInternationalValues("El país", "http://elpais.com/", "elpais"));
            cVVector.add(makeInternationalValues("La Nación", "http://www.lanacion.com.ar/", "lanacion"));
            cVVector.add(makeInternationalValues("Clarin", "http://www.clarin.com/", "clarin"));

            // Reached only on the connected path, after the categories are written and before the
            // news rows are.
            ConnectivityUtil.markSeeded(context);

            // Sized from the Vector, so it holds all 94 news rows with no empty slots for
            // bulkInsert to meet.
            ContentValues[] cvArray = new ContentValues[ cVVector.size() ];
            cVVector.toArray(cvArray);

            // add to database
            context.getContentResolver().bulkInsert(NewsContract.NewsTable.newsUri, cvArray);

        }

    }

    /**
     * Sets only the name column; the id and any other column come from the table itself.
     */
    private ContentValues makeCategoryValues(String name){
        ContentValues cv = new ContentValues();
        cv.put("name", name);

        return cv;
    }
    /**
     * The four news builders set the same five columns and differ only in the categories code: 1
     * newspaper, 2 sports, 3 magazine, 4 international. Each starts favorite at 0, which
     * NewsAdapter shows as an unstarred row.
     */
    private ContentValues makeInternationalValues(String name, String url, String image) {

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 4);

        return cv;
    }

    /**
     * Same columns as the other builders, with categories set to 3.
     */
    private ContentValues makeMagazineValues(String name, String url, String image){

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 3);

        return cv;
    }

    /**
     * Same columns as the other builders, with categories set to 1.
     */
    private ContentValues makeNewspaperValues(String name, String url, String image){

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 1);


        return cv;
    }

    /**
     * Same columns as the other builders, with categories set to 2.
     */
    private ContentValues makeSportsValues(String name, String url, String image){

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("favorite", 0);
        cv.put("url", url);
        cv.put("image", image);
        cv.put("categories", 2);


        return cv;
    }

    @Override
    protected Object doInBackground(Object[] paramsObject) {
        // A plain execute() passes an Object[], so the arguments are not cast; the seed takes none.
        return doSeed();
    }

    /**
     * Returns null because no value needs to reach onPostExecute; doInBackground calls it with no
     * arguments.
     */
    protected String doSeed(Void... voids){
        seedDatabase();
        return null;
    }

    /**
     * Runs on the main thread after doSeed returns. result is null, and casting null to String
     * succeeds.
     */
    @Override
    protected void onPostExecute(Object result) {
        launchMainActivity((String) result);
    }

    /**
     * The super call reaches AsyncTask's own onPostExecute, which does nothing by default. The
     * intent then opens MainActivity, and the launching activity is finished so Back does not
     * return to it.
     */
    protected void launchMainActivity(String result){
        super.onPostExecute(result);

        Intent intent = new Intent(context, MainActivity.class);
        // Runs whether or not seeding happened, so the main screen also opens when the device is
        // offline.
        context.startActivity(intent);

        ((Activity) context).finish();
    }

}
