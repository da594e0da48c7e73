/*
 * PrimeFaces tree node that wraps a TestTreeObject or Activities entity and loads its children
 * lazily: getChildren, getChildCount and isLeaf all call fetchChildren first, which builds child
 * nodes from the wrapped object only once. Two constructors take a "/"-separated path, create any
 * missing intermediate folder nodes under the given root and hang the new node at the end of that
 * path. Other constructors attach directly or stay unattached. Node identity is the name path
 * (equals compares getPath), and setType strings tell the view how to render each node.
 */
package melnoRa.neu;

import daten.database.Activities;
import daten.database.Activity;
import daten.database.ActivityType;
import daten.database.LehrerKlasse;
import daten.database.Test;
import daten.database.TestGruppe;
import daten.database.TestTreeObject;
import daten.database.User;

import java.util.List;
import java.util.stream.Collectors;

import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

/**
 * Test-Tree implementation as tree extension of an Activities-tree
 */
public class TestTreeNode extends DefaultTreeNode {
	private static final long serialVersionUID = -286196782670156343L;
	
	private User user;
	private TestTreeObject object;
	private boolean childrenFetched;
	private boolean activityLoaded = false;
	private String name;
	private boolean visible = true;
	
	public TestTreeNode() {
		super();
		name = "";
		// Nodes built here have nothing to load, so the flag starts as fetched.
		childrenFetched = true;
		object = null;
		user = null;
		setParent(null);
	}
	
	public TestTreeNode(String name, User user, TestTreeNode parent) {
		super();
		this.name = name;
		childrenFetched = true;
		object = null;
		this.user = user;
		setParent(parent);
	}
	
	/**
	 * Places a LehrerKlasse under root node by path. Example: "A/B/C" finds or creates A and then
	 * B, attaches this node to B and names it C.
	 */
	public TestTreeNode(LehrerKlasse lk, String path, TestTreeNode node) {
		super();
		user = lk.getUser();
		childrenFetched = true;
		TestTreeNode n = node;
		String segments[] = path.split("/");
		for (int i = 0; i < segments.length - 1; i++) {
			TestTreeNode x = n.findChild(segments[i]);
			if (x == null) {
				// The receiver n is evaluated before the assignment, so the new folder becomes a
				// child of the old n and its parent is set to the old n; afterwards n moves to the
				// new folder.
				n.getChildren().add(n = new TestTreeNode(segments[i], user, n));
			} else n = x;
		}
		setParent(n);
		n.getChildren().add(this);
		// The empty child means the default isLeaf sees a non-empty list, so the node is treated
		// as having children.
		getChildren().add(new TestTreeNode());
		name = segments[segments.length-1];
		object = lk;
		setType("folderLK");
	}

	/**
	 * Builds an unattached node with children marked fetched, so nothing is loaded lazily. A
	 * LehrerKlasse is named after its Gegenstand with the user name in parentheses.
	 */
	public TestTreeNode(Activities a) {
		if (a instanceof LehrerKlasse) {
			LehrerKlasse lk = (LehrerKlasse) a;
			user = lk.getUser();
			name = lk.getGegenstand().getName() + " (" + user.getName() + ")";
			setType("folderLK");
		} else {
			name = a.getName();
			setType("folder");
			if (a instanceof Activity) {
				Activity act = (Activity) a;
				if (act.isQuestion()) setType("question");
			}
		}
		object = a;
		childrenFetched = true;
	}

	public TestTreeNode(TestTreeObject object, User user, TestTreeNode node) {
		super(object);
		this.user = user;
		name = object.getName();
		// Children of this node are loaded on first access.
		childrenFetched = false;
		this.object = object;
		// A node passed without a parent is treated as the root, and the object's path for user
		// decides where the new node goes. Otherwise only the parent link is set, and the caller
		// adds the node to the child list.
		if (node.getParent() == null) {
			TestTreeNode n = node;
			String segments[] = object.getPath(user).split("/");
			for (int i = 0; i < segments.length - 1; i++) {
				TestTreeNode x = n.findChild(segments[i]);
				if (x == null) {
					n.getChildren().add(n = new TestTreeNode(segments[i], user, n));
				} else n = x;
			}
			setParent(n);
			n.getChildren().add(this);
			name = segments[segments.length-1];			
		} else {
			setParent(node);
		}
		String typ="default";
		switch (object.getClass().getSimpleName()) {
		case "Activity":
			Activity a = (Activity) object;
			// The checks run in order, so an Activity with a test is typed "test" even if it is
			// also a folder.
			if (a.getTest() != null) typ="test";
			else if (a.isFolder()) typ="folder";
			else if (a.isDokument()) typ="document";
			else if (a.isLink()) typ="link";
			else if (a.isQuestion()) typ="question";
			break;
		case "Test":
			typ="test";
			break;
		case "TestGruppe":
			typ="testgruppe";
			break;
		}
		setType(typ);
	}
	
	/**
	 * Walks root one path segment at a time, using this node's user to build the path; null as
	 * soon as a segment has no child.
	 */
	public TestTreeNode find(TestTreeObject object, TestTreeNode root) {
		TestTreeNode n = root;
		for (String segment: object.getPath(user).split("/")) {
			n = n.findChild(segment);
			if (n == null) return null;
		}
		return n;
	}
	
	@Override
	public String toString() {
		String erg = name;
		// Children are printed only once they are loaded, so toString itself never starts a load.
		if (childrenFetched) erg+=getChildren().toString();
		return erg;
	}
	
	/**
	 * For an Activity, the TestGruppe is returned only when its test has exactly one group and
	 * that group has no Bereiche; a TestGruppe object returns itself, and anything else returns
	 * null.
	 */
	public TestGruppe getTestGruppe() {
		if (object instanceof Activity) {
			Activity a = (Activity)object;
			if (a.getTest() != null && a.getTest().getTestGruppe().size()==1) {
				TestGruppe g = a.getTest().getTestGruppe().get(0);
				return g.getBereiche().size()==0?g:null;
			}
		}
		if (object instanceof TestGruppe) {
			return (TestGruppe)object;
		}
		return null;
	}

	public Test getTest() {
		if (object instanceof Activity) {
			Activity a = (Activity)object;
			if (a.getTest() != null) return a.getTest();
		}
		if (object instanceof Test) return (Test)object;
		return null;
	}

	public Activity getActivity() {
		if (object instanceof Activity) return (Activity)object;
		return null;
	}

	public ActivityType getActivityType() {
		if (object instanceof Activity) return ((Activity)object).getActivityType();
		return null;
	}

	
	public LehrerKlasse getLehrerKlasse() {
		if (object instanceof LehrerKlasse) return (LehrerKlasse) object;
		return null;
	}
	public boolean isFolder() {
		Activity a = getActivity();
		if (a == null) return false;
		return a.getActivityType().getDescription().equals("Folder");
	}
	
	@Override
	public List<TreeNode> getChildren() {
		fetchChildren();
		return super.getChildren();
	}

	@Override
	public int getChildCount() {
		fetchChildren();
		return super.getChildCount();
	}

	@Override
	public boolean isLeaf() {
		fetchChildren();
		return super.isLeaf();
	}

	@Override
	public Object getData() {
		// Falls back to the node itself, so callers never get null data.
		return object!=null?object:this;
	}
	
	public void setData(TestTreeObject obj) {
		object = obj;
	}
	
	@Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TestTreeNode n = (TestTreeNode) obj;		
        // Nodes with the same chain of names are equal, even if they wrap different objects.
        return (n.getPath().equals(this.getPath()));
	}

	public void reloadChildren() {
		// Nodes without an object keep their children, while the others are cleared and rebuilt at
		// once.
		childrenFetched = object==null;
		if (!childrenFetched) {
			super.getChildren().clear();
			fetchChildren();
		}
	}
	
	public String getPath() {
		// Joins the names from the root down, for example a root named "" over A over B gives
		// "/A/B".
		String p = name==null?"":name;
		TestTreeNode n = this;
		while ((n = (TestTreeNode) n.getParent()) != null) {
			p = n.name + "/" +p;
		}
		return p;
	}

	public TestTreeNode findChild(String name) {
		TestTreeNode node = this;
		// Calling getChildren may first trigger the lazy load; the first child with a matching
		// name wins.
		for (TreeNode n: node.getChildren()) {
			node = (TestTreeNode) n;
			if (name.equals(node.getName())) return node;
		}
		return null;
	}

	private void fetchChildren() {
		if (!childrenFetched) {
			// The flag is set before any child is built, because child constructors call findChild
			// or getChildren on this node and would otherwise re-enter.
			childrenFetched = true;
			super.getChildren().clear();
			List<TestTreeNode> childNodes=null;
			if (object instanceof Activities) 
				childNodes = ((Activities)object).getActivities()
							.stream()
							.map(item -> new TestTreeNode(item, user, this))
							.collect(Collectors.toList());
			// When more than one branch matches, a later branch replaces the list built by an
			// earlier one.
			if (object instanceof Activity) {
				Activity a = (Activity) object;
				// A test with several groups gets one child per group. A test with a single group
				// shows that group's Bereiche only when it has more than one.
				if (a.getTest() != null && a.getTest().getTestGruppe().size()>1) {
					childNodes = a.getTest().getTestGruppe()
							.stream()
							.map(item -> new TestTreeNode(item, user, this))
							.collect(Collectors.toList());
				} else if (a.getTest() != null && a.getTest().getTestGruppe().size()==1) {
					TestGruppe g = a.getTest().getTestGruppe().get(0);
					if (g.getBereiche() != null && g.getBereiche().size()>1) {
						childNodes = g.getBereiche()
								.stream()
								.map(item -> new TestTreeNode(item, user, this))
								.collect(Collectors.toList());
					}
				}
			}
			if (object instanceof TestGruppe) {
				TestGruppe g = (TestGruppe) object;
				if (g.getBereiche() != null && g.getBereiche().size()>1) {
					childNodes = g.getBereiche()
							.stream()
							.map(item -> new TestTreeNode(item, user, this))
							.collect(Collectors.toList());
				}
			}
			// Children are added through the super list so that no further fetch is triggered.
			List<TreeNode> childr = super.getChildren();
			if (childNodes != null) for(TestTreeNode ch:childNodes)	{
				childr.add(ch);
			}
		}
	}

	public void setChildrenFetched(boolean childrenFetched) {
		this.childrenFetched = childrenFetched;
	}

	public boolean isActivityLoaded() {
		return activityLoaded;
	}

	public void setActivityLoaded(boolean activityLoaded) {
		this.activityLoaded = activityLoaded;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
