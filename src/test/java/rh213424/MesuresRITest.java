/*
 * Tests the MesuresRI entry point and its measure and graph-generation helpers by capturing
 * standard output through Sortie. Printed lines are compared with exact texts or with scenario
 * files read by PropagationTest.resultat. The tests of main rely on resources/com-dblp.ungraph.txt
 * existing in the working directory.
 */
package rh213424;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.graphstream.algorithm.Toolkit;
import org.graphstream.graph.Graph;
import org.junit.jupiter.api.Test;

class MesuresRITest {

    private static final Path DONNEES = Path.of("resources/com-dblp.ungraph.txt");

    @Test
    void mainAfficheLesMesuresPuisLeScenario3() throws Exception {
        String sortie = Sortie.capturer(MesuresRI::main);
        List<String> lignes = sortie.lines().toList();
        assertEquals("Le nombre des noeuds du graphe 20", lignes.get(0));
        assertEquals("Le nombre des liens du graphe 40", lignes.get(1));
        assertEquals("Le réseau est il connexe ? true", lignes.get(4));
        assertTrue(lignes.get(6).contains("TP PROPAGATION"));
        // Six measure lines, one heading line, then 84 day lines numbered from 0, which must equal
        // scenario3.dat as left on disk after the run.
        assertEquals(6 + 1 + 84, lignes.size());
        assertTrue(lignes.get(7).startsWith("0 "));
        assertEquals(lignes.subList(7, lignes.size()), PropagationTest.resultat(3));
    }

    @Test
    void mainSansFichierDeDonneesNAfficheRien() throws Exception {
        Path cote = DONNEES.resolveSibling("com-dblp.ungraph.txt.cache");
        // Renaming the file aside makes main find no data; the move throws if the file is absent,
        // so it must exist beforehand.
        Files.move(DONNEES, cote);
        try {
            assertEquals("", Sortie.capturer(MesuresRI::main));
        } finally {
            // Restoring in finally keeps the data file for later tests even when the assertion
            // fails.
            Files.move(cote, DONNEES);
        }
    }

    @Test
    void mesuresDuGrapheComplet4() throws Exception {
        Graph g = PropagationTest.complet(4);
        List<String> lignes = Sortie.capturer(() -> MesuresRI.afficherMesures(g)).lines().toList();
        assertEquals(List.of(
                "Le nombre des noeuds du graphe 4",
                "Le nombre des liens du graphe 6",
                "Le degré moyen est : 3.0",
                "Le coefficient de clustering est : 1.0",
                "Le réseau est il connexe ? true",
                // depuis chaque sommet : 0 + 1 + 1 + 1 sur 4 sommets visités
                "la distance moyenne est :0.75"), lignes);
    }

    @Test
    void barabasiTronqueLeDegreEnNombreDeLiensParNoeud() {
        // (int) 1.9 = 1 : chaque nouveau noeud n'apporte qu'un lien, le graphe est un arbre
        Graph g = MesuresRI.genererBarabasi(200, 1.9f);
        // The bounds let the generator end with up to five more nodes than requested; the message
        // shows the actual count on failure.
        assertTrue(g.getNodeCount() >= 200 && g.getNodeCount() <= 205, "" + g.getNodeCount());
        assertEquals(g.getNodeCount() - 1, g.getEdgeCount());
    }

    @Test
    void grapheAleatoireSuitNbNoeudsEtDegreMoyen() {
        Graph g = MesuresRI.genererGrapheAleatoire(300, 4f);
        assertTrue(g.getNodeCount() >= 300 && g.getNodeCount() <= 310, "" + g.getNodeCount());
        // A tolerance of 1.0 accepts any average degree from 3 to 5 for this random graph.
        assertEquals(4.0, Toolkit.averageDegree(g), 1.0);
    }
}
