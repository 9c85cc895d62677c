/*
 * Builds Swing components that share one default font and keeps the named input components in a
 * map, so panels can later read, set, enable or check them by name. Text fields, password fields,
 * check boxes and combo boxes go into that component map; labels go into a separate map that only
 * getJLabel reads; buttons, menu items and radio buttons are not registered. Reusing a name in the
 * same map replaces the earlier component. The class also supplies GridBag constraints padded on
 * the anchored side, message dialogs that append exception text, frame centering and image loading
 * from the class path.
 */
package com.evlavel.util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SwingUtil {

   private static final String CLASS_NAME = "evlavel.SwingUtil";

   private static final Logger logger = Logger.getLogger(CLASS_NAME);

   /**
    * These hold the same values as the GridBagConstraints constants, so either can be passed to
    * makeGBC and matched by its switch.
    */
   public final static int CENTER = GridBagConstraints.CENTER;
   public final static int EAST   = GridBagConstraints.EAST;
   public final static int WEST   = GridBagConstraints.WEST;

   private Map map = new HashMap();
   
   // Labels are kept apart from the component map.
   private Map labels = new HashMap();
   
   /**
    * Read when each text field is created, so setPreferredJTextFieldWidth affects only fields made
    * afterwards.
    */
   private int preferredJTextFieldWidth = 150;
	
	/**
	 * Static, so one font is shared by every instance; getDefaultFont creates it on first use.
	 */
	private static Font defaultFont = null;

   public Map getComponentMap() {
      return map;
   }

   public GridBagConstraints makeGBC( int x, int y, int anchor, int anchorPadding) {

      GridBagConstraints gbc = new GridBagConstraints();

      gbc.gridx  = x;
      gbc.gridy  = y;

      gbc.anchor = anchor;

      // Padding goes only on the side the component is anchored to: EAST with 5 gives Insets(0, 0,
      // 0, 5). CENTER and the corner anchors keep the default zero insets and ignore the padding.
      switch ( anchor ) {
         case CENTER:
            break;
         case EAST:
            // Pad on right
            gbc.insets = new Insets( 0, 0, 0, anchorPadding );
            break;
         case WEST:
            // Pad on left
            gbc.insets = new Insets( 0, anchorPadding, 0, 0 );
            break;
         case GridBagConstraints.NORTH:
            // Pad on top
            gbc.insets = new Insets( anchorPadding, 0, 0, 0 );
            break;
         case GridBagConstraints.SOUTH:
            // Pad on bottom
            gbc.insets = new Insets( 0, 0, anchorPadding, 0 );
            break;
         default:
            break;
      }

      return gbc;
   }

   public GridBagConstraints makeGBC( int x, int y, int anchor ) {
      return makeGBC( x, y, anchor, 0 );
   }

   public JLabel makeJLabel( String text ) {
      return makeJLabel( null, text );
   }
   
   public JLabel makeJLabel( String name, String text ) {

      JLabel label = new JLabel();
      label.setText( text );
      label.setForeground( java.awt.Color.BLACK );
		label.setFont( getDefaultFont() );
		
      if( name != null ) {
         // A repeated name logs a warning and then replaces the earlier label; a null name leaves
         // the label unregistered.
         if( labels.containsKey(name) )
            logger.warning( "duplicate key for JLabel: "+name);
         labels.put( name, label );
      }

      return label;
   }
   
   /**
    * Get a JLabel component that was previously registered and named.
    * @return the JLabel previously stored under the requested key (name).
    */
   public JLabel getJLabel( String name ) {
      if( name != null )
         return (JLabel)labels.get(name);
      else
         logger.warning("tried to lookup JLabel with null name");
      return null;
   }

   public JTextField makeJTextField( String name, String value ) {
      JTextField jtf = new JTextField();
		jtf.setFont( getDefaultFont() );

      if ( value != null )
         jtf.setText( value );
      else
         jtf.setText( "" );

		// The height is fixed at 18 pixels; only the width can be changed.
		jtf.setPreferredSize( new java.awt.Dimension( preferredJTextFieldWidth, 18 ) );
      map.put( name, jtf );

      return jtf;
   }

	public void setPreferredJTextFieldWidth( int width ) {
		preferredJTextFieldWidth = width;
	}
	
   public JPasswordField makeJPassword( String name ) {
      return makeJPassword( name, null );
   }

   public JPasswordField makeJPassword( String name, String value ) {
      JPasswordField jpf = new JPasswordField();
      
      if ( value != null )
         jpf.setText( value );
      else
         jpf.setText( "" );

      // Password fields have a fixed 450-pixel width and do not get the default font. Because
      // JPasswordField extends JTextField, getStringValue and set also work on them by name.
      jpf.setPreferredSize( new java.awt.Dimension( 450, 18 ) );
      map.put( name, jpf );
      
      return jpf;
   }

   public JCheckBox makeJCheckBox( String name, boolean checked ) {
      return makeJCheckBox( name, null, checked );
   }

   public JCheckBox makeJCheckBox( String name, String text, boolean checked ) {

      JCheckBox cbox = new JCheckBox();
      cbox.setName( name );
      cbox.setText( text );
		cbox.setFont( getDefaultFont() );

      if ( checked )
         cbox.setSelected( true );
      else
         cbox.setSelected( false );
      map.put( name, cbox );

      return cbox;
   }
   
   public JButton makeJButton( String text ) {
		JButton button = new JButton( text );
		button.setFont( getDefaultFont() );
		return button;
	}
   
   public Object get( String name ) {
      return map.get( name );
   }

   public String getStringValue( String name ) {
      return getStringValue( name, true );
   }

   public String getStringValue( String name, boolean complainIfNotFound ) {
      Object obj = map.get( name );
      String value = getStringValue( obj, complainIfNotFound );
      // Warns both when the name is missing and when the component is not a text field, since both
      // cases give null.
      if( value == null && complainIfNotFound )
         logger.warning( "object not found by name in SwingUtil: " + name );
      return value;
   }

   public String getStringValue( Object obj ) {
      return getStringValue( obj, true );
   }

   public String getStringValue( Object obj, boolean complainIfNotFound ) {

      String value = null;

      // Only JTextField and its subclasses yield text; any other component gives null with no
      // warning here. A null object is logged with a new Throwable so the log shows the caller's
      // stack.
      if( obj != null ) {

         if ( obj instanceof JTextField ) {
            
            JTextField tf = (JTextField)obj;
            value = tf.getText();
            
         }
      }
      else {
         
         if( complainIfNotFound )
            logger.log( Level.WARNING, "cannot determine string value of null object", new Throwable("no message") );
      }

      return value;
   }

   public void set( String name, Object value ) {

      Object obj = map.get( name );

      // Only text fields can be set; other components and unknown names just log a warning.
      if ( obj != null && obj instanceof JTextField ) {
         
         if ( !(value instanceof String) )
            logger.warning( "setting JTextField named: '" + name + "' to non-string object value: " + value );
         
         JTextField tf = (JTextField)obj;
         tf.setText( (String)value );
      }
      else
         logger.warning( "could not set value of object named: " + name + " on target object: " + obj );
   }

   public void popup( JComponent parent, String msg )  {
      popup( parent, msg, null );
   }

   public void popup( JComponent parent, Throwable t ) {
      // When the exception has no message, its class name becomes the dialog text and popup then
      // appends it again: an IOException with no message shows "java.io.IOException", a blank
      // line, then "Exception: java.io.IOException".
      if( t.getMessage() == null || "".equals(t.getMessage()) )
         popup( parent, t.getClass().getName(), t );
      else
         popup( parent, null, t );
   }
   
   public void popup( JComponent parent, String msg, Throwable t ) {

      if ( msg == null )
         msg = "";
      
      if ( t != null ) {
         
         logger.log(Level.WARNING,msg,t);
         
         String tmessage = t.getMessage();
         if( tmessage == null || "".equals(tmessage) )
            tmessage = t.getClass().getName();
         
         // Example: msg "Save failed" with exception message "disk full" gives "Save failed", a
         // blank line, then "Exception: disk full"; with no msg, only "Exception: disk full" is
         // shown.
         if( !"".equals( msg ) )
            msg += "\n\n"; 
         
         msg += "Exception: " + tmessage;
      }
      else
         logger.fine( "message: " + msg );
      
      // Shows a modal dialog, so this call blocks until the user closes it.
      JOptionPane.showMessageDialog( parent, msg );
   }

	public JMenuItem makeJMenuItem( String text ) {
      
		JMenuItem jmenuitem = new JMenuItem();
		jmenuitem.setFont( getDefaultFont() );
      jmenuitem.setText( text );

		return jmenuitem;
	}

	public JComboBox makeJComboBox( String name, Object[] objects ) {
      
		JComboBox cb = new JComboBox( objects );
		cb.setFont( getDefaultFont() );

      map.put( name, cb );
      
      return cb;
   }


   /**
    * Check display size and set font size to suit the resolution.
    */
   public Font getDefaultFont() {
      return getDefaultFont(Font.PLAIN);
   }
   
   public Font getDefaultFont( int style ) {

      // The font is built once, with the first call's style, and cached; later calls return it
      // whatever style they pass. Size 12 needs a screen larger than 1600x1200 in both dimensions,
      // so 1920x1200 gets size 10 because its height is not above 1200.
      if ( defaultFont == null ) {
         
         Toolkit kit = Toolkit.getDefaultToolkit();
         
         Dimension screensize = kit.getScreenSize();
         
         if ( screensize.width  >= 1600 + 1 &&
              screensize.height >= 1200 + 1 ) {
            
            defaultFont = new Font( "Verdana", style, 12 );
         }
         else {
            
            defaultFont = new Font( "Verdana", style, 10 );
         }
      }
      
      return defaultFont;
   }

   public Font getFixedWidthFont() {
      
      // Created anew on each call, unlike the cached default font.
      return new Font( "Courier New", Font.PLAIN, 12 );
   }

   public void setEnabled( String name, boolean enabled ) {

      Object obj = map.get( name );

      // Unknown names and non-Swing entries are ignored without a message.
      if ( obj != null && obj instanceof JComponent )
         ((JComponent)obj).setEnabled( enabled );
   }

   public String[] getComponentNames() {

      // Gives the names of all components in the component map; labels are kept in their own map
      // and are not included.
      return (String[])map.keySet().toArray(new String[0]);
   }
   
   /**
    * Return whether or not the set of components contain a JCheckBox with the given name.
    */
   public boolean hasCheckBox( String name )
   {
      Object component = map.get(name);
      if( component != null && component instanceof javax.swing.JCheckBox )
         return true;
      return false;

   }

   public boolean getChecked( String name )
   {
      Object component = map.get( name );
      // A missing name and a wrong type are reported with different exceptions.
      if( component == null ) {
         throw new NullPointerException( "JCheckbox not found in SwingUtil map: '" + name + "'" );
      }
      if( component instanceof javax.swing.JCheckBox )
         return ( (javax.swing.JCheckBox) component ).isSelected();
      throw new IllegalStateException( "object named: '" + name + "' is not a JCheckBox" );
   }

   public javax.swing.border.Border makeEtchedTitleBorder(String title)
   {
      Font titleFont = getDefaultFont(Font.BOLD);
      return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
         title, TitledBorder.LEADING, TitledBorder.TOP, titleFont);
   }

   public void setCheck( String name, boolean value ) {
      
      Object component = map.get(name);

      // An unknown name also ends up here, because null is not an instance of JCheckBox.
      if ( component instanceof JCheckBox )
         ((JCheckBox)component).setSelected(value);
      else
         throw new IllegalStateException( "object named: '" + name + "' is not a JCheckBox" );
   }

   public javax.swing.JRadioButton makeJRadioButton(String name, boolean selected)
   {
      // The name is also the button's text; radio buttons are not registered in the component map.
      javax.swing.JRadioButton radio = new javax.swing.JRadioButton(name, selected);
      radio.setFont( getDefaultFont() );
      return radio;
   }

   public static void centerFrame( Frame frame )
   {
      Toolkit    toolkit    = Toolkit.getDefaultToolkit();
      Dimension  screenSize = toolkit.getScreenSize();
      // Uses the frame's current size, so the frame must already be sized, for example by pack; a
      // 0x0 frame gets its corner at the screen center. Example: a 1920x1080 screen and an 800x600
      // frame give the location (560, 240).
      int        wx         = frame.getWidth();
      int        wy         = frame.getHeight();
      frame.setSize( new Dimension( wx, wy ) );
      frame.setLocation( ( screenSize.width - wx ) / 2,
                         ( screenSize.height - wy ) / 2 );
   }
   
   
   public ImageIcon getImageIcon( String name ) {
      logger.entering(CLASS_NAME,"getImageIcon",name);
      // Starts with an icon read from a file path of that name; a class-path resource with the
      // same name, when found, replaces it.
      ImageIcon ii  = new ImageIcon(name);
      InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
      try {
         if( is != null ) {
            final int BUFFER = 8192;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[BUFFER];
            int count;
            // Reads the whole resource in 8192-byte chunks, since the stream length is not known
            // in advance.
            while( (count = is.read(bytes)) != -1 )
               bos.write(bytes,0,count);
            byte[] ibytes = bos.toByteArray();
            logger.finer("image bytes length: "+ibytes.length);
            ii = new ImageIcon(ibytes);
            bos.close();
            is.close();
         }
      }
      catch( IOException ex ) {
         // On a read error, the file-path icon from above is returned.
         logger.log(Level.WARNING,"exception loading: "+name,ex);
      }
      return ii;
   }
   
   /**
    * Use getImageIcon to load and image and return its java.awt.Image
    * representation.
    */
   public Image getImage( String name ) {
      ImageIcon ii = getImageIcon(name);
      if(ii != null)
         return ii.getImage();
      return null;
   }
}
