/*
 * Simulates an epidemic on one shared graph in daily steps over 84 days, marking health as
 * attributes on nodes, and writes each day's infected count to a numbered .dat file. Each scenario
 * first sets up states (all nodes healthy, random immunisation, or immunising a random neighbour),
 * then every day lets infected nodes try each edge and lets infected nodes recover. Helper methods
 * compute the degree second moment <k²>, the epidemic threshold <k>/<k²> and the ratio of
 * infection to recovery rates. Attributes stay on the graph after a run, so running several
 * scenarios on one instance mixes their states.
 */
package rh213424;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.graphstream.algorithm.Toolkit;
import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;

public class Propagation {

    /**
     * All scenarios read and write node attributes on this graph, so their effects persist for
     * later calls.
     */
    private Graph graph;

    public Propagation(Graph graph){

        this.graph = graph;
    }

    //<k²>
    public double distributionDegre(){

        double d = 0.0;
        // Index i of the array is a degree and its value is the number of nodes with that degree.
        int[] tabDistributionDegres = Toolkit.degreeDistribution(this.graph);
        for(int i = 0 ; i < tabDistributionDegres.length ; i++ ){
            double proportionDegre = (double) tabDistributionDegres[i] / this.graph.getNodeCount();

            if(tabDistributionDegres[i] > 0){

                // With two nodes of degree 1 and two of degree 3, this sums 1·2/4 + 9·2/4 = 5.
                d = d + (Math.pow(i,2.0d) * proportionDegre);
            }
        }
        return d;
    }



    /**
     * Propagation du virus
     */
    public static void tauxPropagation(){
        double beta = (double) 1 / 7;
        double gamma = (double) 1 / 14;

        // (1/7)/(1/14) gives 2.0.
        double taux = beta / gamma;
        System.out.println("Le taux de propagation du virus est : " + taux);
    }



    public void seuilEpidemique(){
        double k2 = this.distributionDegre();
        System.out.println("La distribution des degrés <k²> de notre réseau est :" + k2);
        double k = Toolkit.averageDegree(this.graph);

        // For the example with <k²>=5 and a mean degree of 2, the threshold is 2/5 = 0.4.
        double seuil = k / k2;

        System.out.println("Le seuil épidémique du réseau est : " + seuil);


    }

    public void scenario1() throws IOException {
        // The list holds the nodes currently infected, and its size is the count recorded for each
        // day.
        ArrayList<Node> infectes = new ArrayList<>();
        Random random = new Random();

        // nbrInfect contient le nombre de noeuds infectés pour chaque jour
        int[] nbrInfect = new int[84];

        StringBuilder data = new StringBuilder();

        /*
            Tout les noeuds ont l'attribut santé qui vaut "sain" au debut
            On prend un noeud au hasard et on le place dans l'arrayList infectes
            et on le met avec l'attribut "santé" = infectés
         */
        for (Node node: graph){
            node.setAttribute("santé", "sain");
        }
        Node patientZero = Toolkit.randomNode(graph);
        infectes.add(patientZero);
        patientZero.setAttribute("santé","infecté");

        /*
            Chaque jour :
            On parcourt les noeuds infectés du graphe
            et on tente d'infecter chacun de leurs voisins sains, que l'on ajoute
            à la liste de noeuds infectés
         */
        for (int i = 0; i < 84; i++) {
            // Nodes infected earlier in this same pass can spread on the same day if the iteration
            // reaches them afterwards.
            for (Node n: graph){
                if (n.getAttribute("santé") == "infecté"){
                    //je sélectionne tout les noeuds voisins pour les infecter
                    for (Edge e : n){
                        Node voisin = e.getOpposite(n);

                        //la transmission se fait avec une certaine des chances
                        // ici elle se fait dans 1/3 des cas
                        int prob = random.nextInt(3);

                        // nextInt(3) returns 0, 1 or 2, so this gives one chance in three; the
                        // "sain" check keeps a node from being added to the list twice.
                        if ((prob == 1) && (voisin.getAttribute("santé") == "sain")){
                            voisin.setAttribute("santé", "infecté");
                            infectes.add(voisin);
                        }
                    }
                }
            }
            /*
                Chaque noeud infecté guérit avec une chance sur 20 par jour :
                on le retire de la liste des infectés et on empêche la transmission
                à ses voisins en le remettant dans un état sain
             */
            Iterator<Node> it = infectes.iterator();
            while (it.hasNext()){
                // nextInt(20)==1 is one chance in twenty, and next() runs in both branches so each
                // listed node gets exactly one draw per day.
                int guerir = random.nextInt(20);

                if (guerir == 1){
                    it.next().setAttribute("santé", "sain");
                    it.remove();
                } else {
                    it.next();
                }
            }
            // on ajoute pour le jour i
            // la taille de la liste des infectés
            nbrInfect[i] = infectes.size();
        }

        //on écrit dans un fichier (instant_j, n(t))
        for (int i = 0; i< 84; i++){
            // Days in the printout and the file are numbered from 1.
            int nb = i+1;
            System.out.println("jour "+nb+":"+nbrInfect[i]);
            data.append(nb).append(" ").append(nbrInfect[i]).append(System.getProperty("line.separator"));
        }
        creerFichier(data, 1);
    }

    // scenario 2 : On choisi  50% des clients au hasard pour être vaccinés
    public void scenario2() throws IOException {
        int nbImmunise = 0;
        StringBuilder data = new StringBuilder();

        // choix des noeuds vaccinés

        for (Node n : this.graph){

            double rand = Math.random();
            if (rand < 0.5D){
                // Only the presence of the attribute is ever tested, never its value.
                n.setAttribute("immunise", true);
                nbImmunise++;
            }
        }

        // Equals 1/14 and serves as each infected node's daily probability of recovering.
        double tauxGuerison = (double) 1 / 14;

        // choix du patient zero
        Node s = Toolkit.randomNode(this.graph);
        // The starting node is marked infected whether or not it was immunised.
        s.setAttribute("infecte", true);
        int nbInfect = 1;
        // le virus se propage
        for(int i = 0; i< 84; i++) {


            for (Node n : this.graph) {
                if (n.hasAttribute("infecte")) {
                    // On récupère les voisins du noeud infecté
                    for (Edge e : n) {

                        // A new draw is taken for each edge, so a node with many edges gets many
                        // chances to spread.
                        double rand = Math.random();

                        Node voisin = e.getOpposite(n);

                        // la propagation du virus se fait dans 1/7 des cas
                        double beta = (double) 1 / 7;

                        // nbInfect rises only when a node moves from uninfected to infected, so it
                        // tracks the current number of infected nodes.
                        if ((rand < beta) && !voisin.hasAttribute("immunise")  && !voisin.hasAttribute("infecte")) {
                            voisin.setAttribute("infecte", true);
                            nbInfect++;

                        }
                    }
                }

                double rand = Math.random();
                // Recovery is tried right after the node's own spreading in the same pass;
                // removing the attribute leaves the node open to reinfection later, because only
                // the current attribute is checked.
                if (rand < tauxGuerison && n.hasAttribute("infecte")) {
                    n.removeAttribute("infecte");
                    nbInfect--;
                }
            }

            // on écrit dans un fichier (instant_j, n(j))
            System.out.println(i + " " + nbInfect);
            // Unlike scenario1, days here are numbered from 0 to 83.
            data.append(i).append(" ").append(nbInfect).append(System.getProperty("line.separator"));
        }

        //on crée un fichier portant le résultat du 2e scenario.
        creerFichier(data, 2);
    }

    //scenario 3 - Pour une personne sur deux dans le réseau, vacciner
    // un de ses voisins tiré aléatoirement.

    public void scenario3() throws IOException {
        int nbImmunise = 0;
        StringBuilder data = new StringBuilder();


        // nbInfect sera varié à chaque instant
        // cela correspond au nombre total de malades infectés à
        // un instant donné
        int nbInfect;

        // Pour une personne sur deux, on vaccine un voisin tiré au hasard
        for (Node n : this.graph){

            double rand = Math.random();
            // Nodes without edges are skipped, so the index range drawn below is never empty.
            if (rand < 0.5D && n.edges().count() != 0){
                // With 4 edges and a draw of 0.6, this gives (int)2.4 = 2.
                int indiceVoisin = (int) (Math.random() * n.edges().count());
                // Two nodes can pick the same neighbour, so nbImmunise counts picks rather than
                // distinct immunised nodes.
                n.getEdge(indiceVoisin).getOpposite(n).setAttribute("immunise", true);
                nbImmunise++;
            }
        }

        double tauxGuerison = (double) 1 / 14;

        // choix du patient zero
        Node s = graph.getNode(0);
        s.setAttribute("infecte", true);
        nbInfect = 1;

        // le virus se propage
        for(int i = 0; i< 84; i++) {


            // The daily spreading and recovery follow the same rules as scenario2.
            for (Node n : this.graph) {
                if (n.hasAttribute("infecte")) {
                    // On récupère les voisins du noeud infecté
                    for (Edge e : n) {

                        double rand = Math.random();

                        Node voisin = e.getOpposite(n);

                        // la propagation du virus se fait dans 1/7 des cas
                        double beta = (double) 1 / 7;

                        if ((rand < beta) && !voisin.hasAttribute("immunise") && !voisin.hasAttribute("infecte")) {
                            voisin.setAttribute("infecte", true);
                            nbInfect++;
                        }
                    }
                }

                double rand = Math.random();
                if (rand < tauxGuerison && n.hasAttribute("infecte")) {
                    n.removeAttribute("infecte");
                    nbInfect--;
                }
            }

            // on écrit dans un fichier (instant_j, n(j))
            System.out.println(i + " " + nbInfect);
            data.append(i).append(" ").append(nbInfect).append(System.getProperty("line.separator"));
        }

        //on crée un fichier portant le résultat du 3e scenario.
        creerFichier(data, 3);
    }

    /*
        Crée un fichier
        @param data écrire dans le fichier à créer
        @param num le numéro du scénario lancé
     */
    public void creerFichier(StringBuilder data, int num) throws IOException {
        //on crée un fichier portant le résultat du scénario.
        File fichier = new File("./resources/scenarios/scenario"+num+".dat");
        if (!fichier.exists()){
            // The scenarios directory must already exist, otherwise createNewFile throws
            // IOException.
            fichier.createNewFile();
        }
        // With append set to false, any previous result for the same scenario number is
        // overwritten.
        FileWriter fw = new FileWriter(fichier.getAbsoluteFile(), false);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(data.toString());
        // Closing flushes the buffered text into the file.
        bw.close();
    }

}
