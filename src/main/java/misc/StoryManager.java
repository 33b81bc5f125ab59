/*
 * Connects undo and redo to the menu and the toolbar, and keeps the enabled state of their buttons
 * in step with the attached Story. Action names are paired with reflected Method objects once, at
 * class load, and actionPerformed passes each event to Util with that table and this instance.
 * setStory moves this manager from the old story's observers to the new one's, then calls
 * updateStory, which enables each registered button from undoAvailable or redoAvailable. Each icon
 * button also gets a small arrow that opens a popup of pending commands, and choosing the n-th
 * entry undoes or redoes n steps at once.
 */
package misc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class StoryManager implements ApplicationManager, ActionListener {

	public static final String actionUndo ="Undo";
	public static final String actionRedo ="Redo"; 
	public static final List<String> actionsNames = 
			Arrays.asList(new String[]{
				actionUndo,
				actionRedo,
			});
	/**
	 * Built once, from the same names as actionsNames, and shared by every instance.
	 */
	public static final Hashtable<String, Method> actionsMethod =
			Util.collectMethod(StoryManager.class,actionsNames);
	public void actionPerformed(ActionEvent e){
		Util.actionPerformed(actionsMethod,e,this);
	}

	
	
	
	private ArrayList<AbstractButton> enabledUndoButtons = new ArrayList<AbstractButton>();
	private ArrayList<AbstractButton> enabledRedoButtons = new ArrayList<AbstractButton>();
	
	/**
	 * Null until setStory is called. The popup reads it directly, so the arrow handler checks it
	 * first.
	 */
	Story story;

	/**
	 * Only the first menu passed is used. A call with no argument throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addMenuItem(JMenu... jMenu) {
		Util.addMenuItem(actionsNames,this,jMenu[0]);
	}

	public void addIconButtons(Container... containers) {
		// The flag tells the popup which list to show: true for the story's undo commands, false
		// for its redo commands.
		addListButton(Util.addIconButton(actionUndo ,this,containers[0]),true);
		addListButton(Util.addIconButton(actionRedo ,this,containers[0]),false);
	}

	/**
	 * The button gets a BorderLayout so the arrow label can sit on its EAST side. Its preferred
	 * width grows by the label's width, so the original icon keeps its room.
	 */
	public void addListButton(final JButton button, final boolean undo) {
		Dimension currentSize = button.getPreferredSize();
		button.setLayout(new BorderLayout());
		final JLabel develop = new JLabel(Util.loadActionIcon("develop"));
		Dimension addedSize = develop.getPreferredSize(); 
		button.add(develop,BorderLayout.EAST);
		currentSize.width+=addedSize.width;
		button.setPreferredSize(currentSize);
		develop.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				button.setSelected(false);
				// No popup for a disabled button or when no story is attached, because JStoryPopup
				// reads the story in its constructor.
				if(!button.isEnabled()||story==null) return;
				// The press point is converted from the label's coordinates to the button's,
				// because the popup is shown relative to the button.
				new JStoryPopup(button,undo,SwingUtilities.convertMouseEvent(develop,e,button).getPoint());
			}
		});
	}
	
	@SuppressWarnings("serial")
	class JStoryPopup extends JPopupMenu {
		public JStoryPopup(JButton button,final boolean undo, Point pos) {
			Vector<String> cmds = undo?story.getUndoCmd():story.getRedoCmd();
			for (int i = 0; i < cmds.size(); i++) {
				// At most ten commands get entries. An eleventh or later command adds a single
				// "..." label and the loop ends.
				if(i>=10) {
					add(new JLabel("..."));
					break;
				}
				JMenuItem jMenu = new JMenuItem(Bundle.getStory(cmds.get(i)));
				// Entry i passes i+1, so picking the third entry calls undo(3) or redo(3) instead
				// of stepping once.
				final int count = i+1;
				jMenu.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						if(undo) story.undo(count);
						else story.redo(count);
					}
				});
				add(jMenu);
			}
			show(button,pos.x,pos.y);
		}
	}
	

	/**
	 * The buttons are looked up by action name, and their enabled state is synced right away.
	 */
	public void addActiveButtons(Hashtable<String, AbstractButton> buttons) {
		enabledUndoButtons.add(buttons.get(actionUndo));
		enabledRedoButtons.add(buttons.get(actionRedo));
		
		updateActiveButtons();
	}	

	public void updateActiveButtons() {
		updateStory();
	}	

	public void updateStory() {
		boolean undo = false;
		boolean redo = false;
		// With no story both flags stay false, so every registered button is disabled.
		if(story!=null) {
			undo = story.undoAvailable();
			redo = story.redoAvailable();
		}
		for (AbstractButton button : enabledUndoButtons) {
			button.setEnabled(undo);
		}
		for (AbstractButton button : enabledRedoButtons) {
			button.setEnabled(redo);
		}
		
	}
	/**
	 * The menu and toolbar action always steps once. Multi-step undo goes only through the popup.
	 */
	public void actionUndo() {
		if(story==null) return;
		story.undo(1);
	}

	public void actionRedo() {
		if(story==null) return;
		story.redo(1);
	}

	public void setStory(Story story) {
		// The old story is detached first so this manager stops getting its updates. The buttons
		// are then refreshed for the new story, or disabled if it is null.
		if(this.story!=null) {
			this.story.removeObserver(this);
		}
		this.story = story;
		if(story!=null) {
			story.addUpdateObserver(this);
		}
		updateStory();
	}

}
