package tv.douyu.view.fragment;

/**
 * A child page of the live hall listing the portrait (mobile) live rooms of its view-pager model;
 * it is the vertical live list under the name the hall's pages use.
 */
public class ChildLiveFragment extends VerticalLiveFragment {
}
