package tv.douyu.misc.search;


public class SearchAutoData {
}
