/*
 * Loads an undirected edge list into a GraphStream graph and prints its basic measures: node and
 * edge counts, mean degree, mean clustering coefficient, connectivity, and a sampled mean
 * distance. It then runs the third vaccination scenario of Propagation on that same graph. Two
 * helper generators build a Barabási–Albert graph or a random graph for comparison, each streaming
 * generator events into a fresh graph that acts as a sink.
 */
package rh213424;

import java.io.IOException;

import org.graphstream.algorithm.Toolkit;
import org.graphstream.algorithm.generator.BarabasiAlbertGenerator;
import org.graphstream.algorithm.generator.Generator;
import org.graphstream.algorithm.generator.RandomGenerator;
import org.graphstream.graph.BreadthFirstIterator;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.DefaultGraph;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.stream.file.FileSource;
import org.graphstream.stream.file.FileSourceEdge;

public class MesuresRI {

    public static void afficherMesures(Graph g){
        //Affichge nombre des noeuds du graphe
        System.out.println("Le nombre des noeuds du graphe " + g.getNodeCount());
        //Affichge nombre des liens du graphe
        System.out.println("Le nombre des liens du graphe "+g.getEdgeCount());
        //Affichage degré moyen
        System.out.println("Le degré moyen est : " + Toolkit.averageDegree(g));
        //Affichage coefficient de clustering
        System.out.println("Le coefficient de clustering est : " + Toolkit.averageClusteringCoefficient(g));
        // Graphe connexe
        System.out.println("Le réseau est il connexe ? " + Toolkit.isConnected(g));
        // Estimation de la distance moyenne par parcours en largeur depuis 1000 sommets tirés au hasard
        double sommeDistances = 0;
        // nbr counts every node visited, including each start node at depth 0, so the mean is
        // taken over all start-to-reached pairs; a search from one end of the path a-b-c adds
        // 0+1+2=3 over 3 visits.
        int nbr = 0;
        for (int i = 0; i < 1000; i++) {
            // Start nodes are drawn with replacement, so a node may be sampled twice; nodes that a
            // start cannot reach are never visited, so on a disconnected graph only reachable
            // pairs count.
            Node depart = Toolkit.randomNode(g);
            BreadthFirstIterator it = new BreadthFirstIterator(depart);
            while (it.hasNext()) {
                Node next = it.next();
                sommeDistances += it.getDepthOf(next);
                nbr++;
            }
        }
        double distanceMoyenne = sommeDistances / nbr ;
        System.out.println("la distance moyenne est :" + distanceMoyenne);
    }


    /**
     * Générer un graphe suivant le modèle barabasi
     * @param nbNoeuds le nombre des noeuds du graphe
     * @param degreeMoyen le degré moyen du graphe
     * @return le graphe généré
     */
    public static Graph genererBarabasi(int nbNoeuds, float degreeMoyen) {


        System.setProperty("org.graphstream.ui", "swing");

        SingleGraph graphBarabasi = new SingleGraph("graphe barabasi");

        // The cast truncates the float toward zero, so 3.9 becomes 3 as the maximum number of
        // links per new node.
        Generator gen = new BarabasiAlbertGenerator((int) degreeMoyen);

        // The sink must be attached before begin(), otherwise the first generator events never
        // reach the graph.
        gen.addSink(graphBarabasi);

        gen.begin();

        for (int i = 0; i < nbNoeuds; i++)

        {

            // Each step of the Barabási–Albert generator adds one node and its links, so the node
            // count follows nbNoeuds.
            gen.nextEvents();

        }

        gen.end();
        return graphBarabasi;
    }

    public static Graph genererGrapheAleatoire(int nbNoeuds , float degreeMoyen){
        Graph grapheAleatoire  = new SingleGraph("Random");
        Generator gen= new RandomGenerator(degreeMoyen);
        gen.addSink(grapheAleatoire);

        // begin() must come before the nextEvents() calls and end() after them.
        gen.begin();

        for (int i=0;i<nbNoeuds;i++)

        {

            gen.nextEvents();

        }

        gen.end();

        return grapheAleatoire;

    }


    public static void main(String ... args) throws IOException {

        String filePath = "./resources/com-dblp.ungraph.txt";
        Graph g = new DefaultGraph("g");
        FileSource fs = new FileSourceEdge(); // parseur pour lire une liste d'arêtes
        fs.addSink(g);
        System.setProperty("org.graphstream.ui","swing");
        try {
            // readAll parses the whole file into g through the sink; the measures and the scenario
            // run only if reading succeeds, otherwise the stack trace is printed.
            fs.readAll(filePath);
            afficherMesures(g);
            System.out.println("------------------------- TP PROPAGATION --------------------------");

            Propagation propagation = new Propagation(g);
            //Scénario 3 : vaccination d'un voisin tiré au hasard
            propagation.scenario3();


        } catch (IOException e) {
            e.printStackTrace();
        }
        // Detaching the sink stops the parser from feeding g any further.
        fs.removeSink(g);


    }
}
