/*
 * Base for plugins that draw elements. parsePluginParameters fills functionsPlugindefinition from
 * the plugin definition, parseDrawParams copies it into functions, calculateDrawParameters
 * resolves functions against a question into axes and drawElements, and paintDrawElements paints
 * those, so each step reads what the step before it filled. Resolution failures in
 * calculateDrawParameters are gathered in err instead of being thrown.
 */
package plugins;

import at.letto.globalinterfaces.LettoQuestion;
import at.letto.math.VarHash;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.CalcMatrix;
import at.letto.math.calculate.params.CalcParams;
import at.letto.math.einheiten.ZielEinheit;
import at.letto.plugins.dto.PluginImageResultDto;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugins.plot.Achse;
import plugins.plot.PlotFunction;
import plugins.plot.PlotFunctionDrawing;
import plugins.plot.PlotFunctionImplizitMaxima;
import plugins.plot.PlotFunctionPunkte;

/**
 * gemeinsame Basis für Plugins, die Zeichenelemente darstellen
 *
 */
public abstract class QuestionPluginDrawExtension extends QuestionPlugin {

    /**
     * Filled by each draw element's setAchsen during calculateDrawParameters; afterwards the first
     * two get fixed ranges.
     */
    protected Vector<Achse> achsen;

    /**
     * Margin in pixels: the axis area is width and height minus twice this, and painting is
     * shifted by it.
     */
    public int frameSize=0;
    public int arrowSize=0;
    public int widthAchse;
    public int heightAchse;

    /**
     * Each parsePluginParameters call appends to this, and parseDrawParams copies it into
     * functions for every drawing.
     */
    protected Vector<PlotFunction> functionsPlugindefinition;
    
    protected Vector<PlotFunction> functions;
    protected Vector<PlotFunctionDrawing> drawElements=new Vector<>();     // beinhaltet nur die
                                                                           // Funktionen, die gezeichnet
                                                                           // werden.
                                                                           // Funktionen mit andrem
                                                                           // Typ werden nur zur
                                                                           // Beschriftung verwendet.
    protected String err;


    public QuestionPluginDrawExtension(String name, String params) {
        super(name, params);
        functionsPlugindefinition=new Vector<PlotFunction>();
        functions=new Vector<PlotFunction>();
        
    }
    
    @Override
    public void parseDrawParams(String params,
            LettoQuestion q,
            PluginImageResultDto pluginImageResultDto) {
        functions = new Vector<PlotFunction>();
        for(PlotFunction f:functionsPlugindefinition)
            functions.add(f);
    }
    
    public void parsePluginParameters(String params) {
        String[] parameters = params.split(";");
        if (parameters != null && parameters.length > 0)
            params = parameters[0];
        functions = new Vector<PlotFunction>();
        parseDrawParameters(parameters);
        for(PlotFunction f:functions)
            functionsPlugindefinition.add(f);
    }
    
    private void error(String e) {
        if(err==null)err="";
        err+=(err.length()>0?"\n":"")+e;
    }

    
    public void parseDrawParameters(String[] parameters) {
        for(String p:parameters) {
            try {
            Matcher m;
            // The name needs at least two characters before "(", and the brackets must hold a
            // comma: "ab(1,2)" matches with name ab, but "f(1,2)" does not. Only names accepted by
            // isPlotFunctionDrawing are kept, each stored with the whole parameter text, and any
            // exception skips that parameter without a message.
            if((m=Pattern.compile("^([a-zA-Z][a-zA-Z0-9_]+)\\s*\\(.*\\,.*\\).*$").matcher(p)).find()) {
                        // muss 1 mal matchen einschließlich aller Beschriftungen!
                String fname=m.group(1).trim();
                if (PlotFunctionDrawing.isPlotFunctionDrawing(fname)) {
                    functions.add(new PlotFunctionImplizitMaxima("", "x", "y",p));
                }
            }
            }catch(Exception e) {};
        }
    }

    
    public void calculateDrawParameters(VarHash vars,LettoQuestion q) {
    	PlotFunction f;
    	VarHash calcVars;
        achsen = new Vector<Achse>();
        drawElements = new Vector<PlotFunctionDrawing>();
        CalcParams cp = new CalcParams(ZielEinheit.OPTMODE.FULL,CalcParams.CALCMODE.MAXIMA,q);
        for(int i=0;i<functions.size();i++) {
            f=functions.get(i);
            try {
                f=f.getPlotFunction(q);
                functions.set(i, f);
            }catch(Exception ex) {
                // After a removal, i steps back so that the element shifted into slot i is still
                // checked: with three functions and a failure at i=1, the former third function is
                // checked next at i=1.
                functions.remove(i);
                error("Fehler bei : "+f);
                --i;
            }
        }
        for(PlotFunction fs:functions)
            try {
                if(fs instanceof PlotFunctionDrawing) drawElements.add((PlotFunctionDrawing)fs.clone());
            }catch (CloneNotSupportedException e) {
                error(" Function nicht klonbar:"+fs);
            }
        // Arrow size is a fortieth of the width but at least 8: width 1000 gives 25, while width
        // 200 gives 5, which is raised to 8.
        arrowSize = width/40;
        widthAchse=width-2*frameSize;
        heightAchse=height-2*frameSize;
        if(arrowSize<8)arrowSize=8;
        for(int i=0;i<drawElements.size();i++) {
            f=drawElements.get(i);
            if(f instanceof PlotFunctionPunkte) {
                // Parameter einsetzen
                PlotFunctionPunkte pfp = (PlotFunctionPunkte)f;
                // Point coordinates are substituted with a VarHash filled from vars and then
                // optimized, so the matrix holds evaluated entries before the axes are set.
                calcVars=new VarHash();calcVars.addHashtableCalcErgebnis(vars);
                CalcErgebnis[][] M = new CalcErgebnis[pfp.punkte.getZeilen()][2];
                for(int z=0;z<pfp.punkte.getZeilen();z++) {
                    M[z][0]=pfp.punkte.get(z,0).insertVars(calcVars, cp).optimize(calcVars, cp);
                    M[z][1]=pfp.punkte.get(z,1).insertVars(calcVars, cp).optimize(calcVars, cp);
                }
                pfp.punkte=new CalcMatrix(M);
            }
            f.setAchsen(achsen,widthAchse,heightAchse);
        }
        if(achsen.size()>1) {
            // With at least two axes, axis 0 runs from 0 to 100 and axis 1 from 100*height/width
            // down to 0, so the scale follows the aspect ratio: a 400 by 200 image gives axis 1
            // from 50 to 0.
            achsen.get(0).setMinMax(0.0, 100.0);
            achsen.get(1).setMinMax(100.0*height/width,0.0);
        }
        for(PlotFunctionDrawing pfd:drawElements) {
            pfd.prepare(vars);
        }
    }

    public void paintDrawElements(Graphics2D g,boolean back) {
        g.translate(frameSize, frameSize);
        Stroke stroke = g.getStroke();
        g.setStroke(new BasicStroke(1.5f));
        for(PlotFunctionDrawing f:drawElements) {
            // Only elements whose back flag equals back are painted, so both layers need one call
            // each, with true and with false.
            if(back == f.back)f.paint(g,arrowSize,null);
        }
        // Restoring the stroke and undoing the translation leaves the caller's Graphics2D as it
        // was.
        g.setStroke(stroke);
        g.translate(-frameSize, -frameSize);
    }


    }
