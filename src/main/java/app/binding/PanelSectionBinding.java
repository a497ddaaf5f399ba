/*
 * Holds the views of several panel layouts in one class. layoutKind, set by whichever constructor
 * or factory built the holder, tells which layout it is and what class the root has. Each factory
 * looks up the children of an inflated tree in a labelled block, leaves at the first missing id
 * and throws with that id's resource name; otherwise it passes the found views to a constructor.
 * getRoot switches on layoutKind to cast root, delegating to getLinearLayout and getRelativeLayout
 * for those root classes. The five child fields are loosely typed because each kind stores
 * different widgets in them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.welvibex.android.utils.RobotoEditTextView;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.CollapsingPanel;
import com.welvibex.android.view.widgets.SourceInfoIcon;
import com.welvibex.androidapp.R;

public final class PanelSectionBinding implements ViewBinding {
  /**
   * Never changes after construction. The kinds produced by this code are 1, 2, 3, 5, 7, 8 and 9,
   * plus whatever value the general constructor is given.
   */
  public final int layoutKind;
    @NonNull
    public final ViewGroup root;
    @NonNull
    public final View description;
    @NonNull
    public final View panelContentUnavail;
    /**
     * An Object rather than a View, because the general constructor accepts any value for it.
     */
    @NonNull
    public final Object panelHeader;
    @NonNull
    public final View sourceInfoIcon;
    @NonNull
    public final View sourcesPanels;

    /**
     * Every branch casts root to LinearLayout, so the kind has no effect here, and a root of
     * another class throws ClassCastException. getRoot uses it for kinds 3, 4 and 5 and for its
     * default branch, which covers kind 9.
     */
    public final LinearLayout getLinearLayout() {
        int kind = this.layoutKind;
        ViewGroup root = this.root;
        switch (kind) {
            case 3:
                return (LinearLayout) root;
            case 4:
                return (LinearLayout) root;
            case 5:
                return (LinearLayout) root;
            default:
                return (LinearLayout) root;
        }
    }

    /**
     * Both branches cast root to RelativeLayout. getRoot uses this method for kinds 6 and 7, and
     * kind 7's constructor stores a RelativeLayout root.
     */
    public final RelativeLayout getRelativeLayout() {
        int kind = this.layoutKind;
        ViewGroup root = this.root;
        switch (kind) {
            case 6:
                return (RelativeLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }

    @Override
    public final View getRoot() {
        // Each kind is cast to the root class that its constructor or factory stores: kind 1
        // FrameLayout, kind 2 CollapsingPanel from bindPanel, kinds 3 and 5 LinearLayout, kind 7
        // RelativeLayout and kind 8 ConstraintLayout. Kind 9 from inflate, and any unlisted kind,
        // take the default LinearLayout branch. A caller of the general constructor that passes an
        // unlisted kind must therefore supply a LinearLayout root.
        int kind = this.layoutKind;
        ViewGroup root = this.root;
        switch (kind) {
            case 0:
                return (ScrollView) root;
            case 1:
                return (FrameLayout) root;
            case 2:
                return (CollapsingPanel) root;
            case 3:
                return getLinearLayout();
            case 4:
                return getLinearLayout();
            case 5:
                return getLinearLayout();
            case 6:
                return getRelativeLayout();
            case 7:
                return getRelativeLayout();
            case 8:
                return (ConstraintLayout) root;
            default:
                return getLinearLayout();
        }
    }

  /**
   * Binds a CollapsingPanel tree through the general constructor with kind 2, storing the five
   * children under the fields of the same names. The root cast runs only after all lookups
   * succeed, so a missing child is reported before a wrong root class.
   */
  @NonNull
  public static PanelSectionBinding bindPanel(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      RobotoTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.panel_content_unavail;
      LinearLayout panelContentUnavail = ViewBindings.findChildViewById(rootView, id);
      if (panelContentUnavail == null) {
        break missingId;
      }

      id = R.id.panel_header;
      RobotoTextView panelHeader = ViewBindings.findChildViewById(rootView, id);
      if (panelHeader == null) {
        break missingId;
      }

      id = R.id.source_info_icon;
      SourceInfoIcon sourceInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (sourceInfoIcon == null) {
        break missingId;
      }

      id = R.id.sources_panels;
      LinearLayout sourcesPanels = ViewBindings.findChildViewById(rootView, id);
      if (sourcesPanels == null) {
        break missingId;
      }

      return new PanelSectionBinding((CollapsingPanel) rootView, description,
          panelContentUnavail, panelHeader, sourceInfoIcon, sourcesPanels, 2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Binds an error layout whose root is a LinearLayout. Its six arguments match the kind-3
   * constructor, so the result has kind 3. errorButton goes to panelHeader, errorDesc to
   * description, errorIcon to sourceInfoIcon and errorText to panelContentUnavail, and the root
   * layout itself also fills sourcesPanels.
   */
  @NonNull
  public static PanelSectionBinding bindError(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_button;
      FrameLayout errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.error_desc;
      TextView errorDesc = ViewBindings.findChildViewById(rootView, id);
      if (errorDesc == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The cast runs after the four lookups; a root of another class throws ClassCastException
      // here.
      LinearLayout layout = (LinearLayout) rootView;
      return new PanelSectionBinding(layout, errorButton, errorDesc, errorIcon, errorText, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Kind 1, with a FrameLayout root that getRoot returns through its FrameLayout branch.
   * sourcesPanels takes the second argument, and the four text views fill description,
   * panelContentUnavail, panelHeader and sourceInfoIcon in that order.
   */
  public PanelSectionBinding(@Nullable FrameLayout viewGroup, @NonNull LinearLayout button, @NonNull TextView viewAttached, @NonNull TextView viewDetachedOrRemoved, @NonNull TextView window, @NonNull TextView next) {
      super();
      this.layoutKind = 1;

      this.root = viewGroup;
    this.sourcesPanels = button;
    this.description = viewAttached;
    this.panelContentUnavail = viewDetachedOrRemoved;
    this.panelHeader = window;
    this.sourceInfoIcon = next;
  }

  /**
   * Inflates R.layout.toppicks_section with attachToRoot set to false, so parent only supplies
   * layout parameters, and the caller must add getRoot() to a parent itself. A missing child
   * throws after inflation, naming its id.
   */
  @NonNull
  public static PanelSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.toppicks_section, parent, false);

    int id;
    missingId: {
      id = R.id.header_wrapper;
      RelativeLayout headerWrapper = ViewBindings.findChildViewById(root, id);
      if (headerWrapper == null) {
        break missingId;
      }

      id = R.id.toppicks_section_hlist;
      LinearLayout toppicksSectionHlist = ViewBindings.findChildViewById(root, id);
      if (toppicksSectionHlist == null) {
        break missingId;
      }

      id = R.id.toppicks_section_more_button;
      RobotoTextView toppicksSectionMoreButton = ViewBindings.findChildViewById(root, id);
      if (toppicksSectionMoreButton == null) {
        break missingId;
      }

      id = R.id.toppicks_section_title;
      RobotoTextView toppicksSectionTitle = ViewBindings.findChildViewById(root, id);
      if (toppicksSectionTitle == null) {
        break missingId;
      }

      id = R.id.toppicks_section_title_image;
      ImageView toppicksSectionTitleImage = ViewBindings.findChildViewById(root, id);
      if (toppicksSectionTitleImage == null) {
        break missingId;
      }

      // Kind 9 has no case of its own, so getRoot treats it as a LinearLayout root through the
      // default branch. headerWrapper lands in description, the title in panelContentUnavail,
      // the more button in panelHeader, the title image in sourceInfoIcon and the cell list in
      // sourcesPanels, where the section holders read them.
      return new PanelSectionBinding((LinearLayout) root, headerWrapper,
          toppicksSectionTitle, toppicksSectionMoreButton, toppicksSectionTitleImage,
              toppicksSectionHlist, 9);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    /**
     * General constructor: it stores the five children by position and takes layoutKind from the
     * caller, and that value decides how getRoot casts root. bindPanel passes 2 and inflate passes
     * 9.
     */
    public PanelSectionBinding(@NonNull ViewGroup viewGroup, @NonNull View childAt, @NonNull View childAt2, @NonNull Object labels, @NonNull View intervals, @NonNull View s, int kind) {
        super();
        this.layoutKind = kind;

        this.root = viewGroup;
        this.description = childAt;
        this.panelContentUnavail = childAt2;
        this.panelHeader = labels;
        this.sourceInfoIcon = intervals;
        this.sourcesPanels = s;
    }

    /**
     * Kind 3, reached from bindError: root is a LinearLayout, with the FrameLayout stored in
     * panelHeader and the ImageView in sourceInfoIcon.
     */
    public PanelSectionBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout viewGroup, @NonNull TextView labels, @NonNull ImageView viewGroup2, @NonNull TextView imageView, @NonNull LinearLayout linearLayout2) {
        super();
        this.layoutKind = 3;

        this.root = linearLayout;
        this.panelHeader = viewGroup;
        this.description = labels;
        this.sourceInfoIcon = viewGroup2;
        this.panelContentUnavail = imageView;
        this.sourcesPanels = linearLayout2;
    }

    /**
     * Kind 5: the ImageView goes to panelHeader, the RelativeLayout to sourceInfoIcon and the
     * trailing TextView to panelContentUnavail. Its parameter classes differ from kind 3's in the
     * second, fourth, fifth and sixth positions, which is how the two overloads are told apart.
     */
    public PanelSectionBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView viewGroup, @NonNull TextView labels, @NonNull RelativeLayout arrows, @NonNull LinearLayout ll, @NonNull TextView track) {
        super();
        this.layoutKind = 5;

        this.root = linearLayout;
        this.panelHeader = viewGroup;
        this.description = labels;
        this.sourceInfoIcon = arrows;
        this.sourcesPanels = ll;
        this.panelContentUnavail = track;
    }

    /**
     * Kind 7: the RelativeLayout root is returned by getRoot through getRelativeLayout. The
     * RecyclerView fills sourcesPanels, which that field accepts because it is a plain View.
     */
    public PanelSectionBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull TextView i, @NonNull RelativeLayout imageView, @NonNull LinearLayout linearLayout, @NonNull RecyclerView textView) {
        super();
        this.layoutKind = 7;

        this.root = relativeLayout;
        this.panelContentUnavail = frameLayout;
        this.description = i;
        this.panelHeader = imageView;
        this.sourceInfoIcon = linearLayout;
        this.sourcesPanels = textView;
    }


    /**
     * Kind 8: the ConstraintLayout root is returned by getRoot's ConstraintLayout branch. The edit
     * text goes to panelContentUnavail and the TextInputLayout to panelHeader.
     */
    public PanelSectionBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RobotoEditTextView robotoEditTextView, @NonNull TextInputLayout inputLayout, @NonNull TextView name, @NonNull RobotoTextView robotoTextView, @NonNull LinearLayout pszImpression0) {
        super();
        this.layoutKind = 8;

        this.root = constraintLayout;
        this.panelContentUnavail = robotoEditTextView;
        this.panelHeader = inputLayout;
        this.description = name;
        this.sourceInfoIcon = robotoTextView;
        this.sourcesPanels = pszImpression0;
    }
}
